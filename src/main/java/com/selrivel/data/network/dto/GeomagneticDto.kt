package com.selrivel.data.network.dto

import com.selrivel.data.model.Geomagnetic
import kotlinx.serialization.Serializable

@Serializable
data class GeomagneticDto(
    val result: List<GeomagneticResultDto> = emptyList(),
)

@Serializable
data class GeomagneticResultDto(
    val declination: Double = 0.0,
    val inclination: Double = 0.0,
    val totalintensity: Double = 0.0,
)

/**
 * The first result is the field at the asked date; an empty answer is an error.
 */
fun GeomagneticDto.asExternalModel(): Geomagnetic {
    val first = result.firstOrNull() ?: throw IllegalStateException("No geomagnetic result in the answer")
    return Geomagnetic(
        declination = first.declination,
        inclination = first.inclination,
        totalIntensity = first.totalintensity,
    )
}
