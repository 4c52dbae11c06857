/*
 * Reads the eight fuzzy limits and the speed range from one flat object. The mapper builds a Fuzzy
 * from the first eight values in their declared order and adds speed low and high, so it gives the
 * same Fuzzy as AsbFuzzyDto for identical keys.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.Fuzzy
import com.selrivel.selrivel_sdk.model.FuzzyAndSpeed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fuzzy limits plus the speed range they are scaled over.
 */
@Serializable
class AsbFuzzyAndSpeedDto(
    @SerialName("fuzzy_o_low") val oLow: Double,
    @SerialName("fuzzy_o_high") val oHigh: Double,
    @SerialName("fuzzy_d_zero") val dZero: Double,
    @SerialName("fuzzy_d_near") val dNear: Double,
    @SerialName("fuzzy_d_far") val dFar: Double,
    @SerialName("fuzzy_t_zero") val tZero: Double,
    @SerialName("fuzzy_t_near") val tNear: Double,
    @SerialName("fuzzy_t_far") val tFar: Double,
    @SerialName("fuzzy_s_low") val speedLow: Double,
    @SerialName("fuzzy_s_high") val speedHigh: Double,
)

/**
 * Fuzzy takes its eight Double values by position, so swapping two arguments here would compile
 * and silently exchange the limits.
 */
fun AsbFuzzyAndSpeedDto.asExternalModel(): FuzzyAndSpeed =
    FuzzyAndSpeed(Fuzzy(oLow, oHigh, dZero, dNear, dFar, tZero, tNear, tFar), speedLow, speedHigh)
