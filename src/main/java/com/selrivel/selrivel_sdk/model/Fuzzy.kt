/*
 * Wraps the eight fuzzy controller limits in the ECU envelope for the ASB device, passing them in
 * the order the constructor declares them.
 */
package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbFuzzyDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto

/**
 * Fuzzy steering controller: output low/high, distance zero/near/far, heading zero/near/far.
 */
data class Fuzzy(
    val oLow: Double,
    val oHigh: Double,
    val dZero: Double,
    val dNear: Double,
    val dFar: Double,
    val tZero: Double,
    val tNear: Double,
    val tFar: Double,
)

fun Fuzzy.asAsbDeviceDto(): EcuDto<AsbFuzzyDto> = EcuDto(AsbFuzzyDto(oLow, oHigh, dZero, dNear, dFar, tZero, tNear, tFar))
