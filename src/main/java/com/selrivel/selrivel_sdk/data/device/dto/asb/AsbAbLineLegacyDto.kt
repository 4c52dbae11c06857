/*
 * Maps the four flat keys of the v1.0 line into AbLine.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.AbLine

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * AB line of the v1.0 API: the two points flat.
 */
@Serializable
class AsbAbLineLegacyDto(
    @SerialName("ab_a_lat") val aLatitude: Double,
    @SerialName("ab_a_lon") val aLongitude: Double,
    @SerialName("ab_b_lat") val bLatitude: Double,
    @SerialName("ab_b_lon") val bLongitude: Double,
)

/**
 * Arguments run A latitude, A longitude, B latitude, B longitude, the same order as the nested
 * mapper, so both API versions give equal AbLine values for the same points.
 */
fun AsbAbLineLegacyDto.asExternalModel(): AbLine = AbLine(aLatitude, aLongitude, bLatitude, bLongitude)
