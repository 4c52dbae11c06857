/*
 * Reads the integer gnss_mode code, which selects the satellite set, and converts it with
 * SatelliteSet.valueOf.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.SatelliteSet

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbSatellitesDto(
    @SerialName("gnss_mode") val gnssMode: Int,
)

fun AsbSatellitesDto.asExternalModel(): SatelliteSet = SatelliteSet.valueOf(gnssMode)
