package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbFuzzyAndSpeedDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto

/**
 * Fuzzy limits plus the speed range (km/h) they are scaled over.
 */
data class FuzzyAndSpeed(
    val fuzzy: Fuzzy,
    val speedLow: Double,
    val speedHigh: Double,
)

fun FuzzyAndSpeed.asAsbDeviceDto(): EcuDto<AsbFuzzyAndSpeedDto> = with(fuzzy) {
    EcuDto(AsbFuzzyAndSpeedDto(oLow, oHigh, dZero, dNear, dFar, tZero, tNear, tFar, speedLow, speedHigh))
}
