/*
 * Carries the steering deadband and scale, which are read together. The mapper passes them by
 * position, deadband first, so the DeadBandCalibration parameter order must match.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.DeadBandCalibration

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbDeadbandCalibrationDto(
    @SerialName("steer_deadband") val deadband: Double,
    @SerialName("steer_scale") val steerScale: Double,
)

fun AsbDeadbandCalibrationDto.asExternalModel(): DeadBandCalibration = DeadBandCalibration(deadband, steerScale)
