/*
 * Decodes the eight fuzzy limit keys and passes them to Fuzzy in one positional call.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.Fuzzy

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fuzzy controller limits: output low/high, distance zero/near/far, heading (t) zero/near/far.
 */
@Serializable
class AsbFuzzyDto(
    @SerialName("fuzzy_o_low") val oLow: Double,
    @SerialName("fuzzy_o_high") val oHigh: Double,
    @SerialName("fuzzy_d_zero") val dZero: Double,
    @SerialName("fuzzy_d_near") val dNear: Double,
    @SerialName("fuzzy_d_far") val dFar: Double,
    @SerialName("fuzzy_t_zero") val tZero: Double,
    @SerialName("fuzzy_t_near") val tNear: Double,
    @SerialName("fuzzy_t_far") val tFar: Double,
)

/**
 * The order oLow, oHigh, dZero, dNear, dFar, tZero, tNear, tFar must match Fuzzy's constructor and
 * the AsbFuzzyAndSpeedDto mapper, because all eight are Double and a swap would not fail to
 * compile.
 */
fun AsbFuzzyDto.asExternalModel(): Fuzzy = Fuzzy(oLow, oHigh, dZero, dNear, dFar, tZero, tNear, tFar)
