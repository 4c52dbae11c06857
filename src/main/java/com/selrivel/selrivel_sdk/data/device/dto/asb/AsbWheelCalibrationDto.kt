/*
 * Reads the steering sensor scale and the maximum wheel angle and maps them to WheelCalibration
 * under different names.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.WheelCalibration

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Steering sensor scale and the largest wheel angle (degrees).
 */
@Serializable
class AsbWheelCalibrationDto(
    @SerialName("steer_scale") val steerScale: Double,
    @SerialName("steer_maxangle") val steerMaxAngle: Double,
)

/**
 * steer_scale becomes angleCoefficient and steer_maxangle becomes maxSteerAngle; the named
 * arguments keep that pairing explicit.
 */
fun AsbWheelCalibrationDto.asExternalModel(): WheelCalibration =
    WheelCalibration(maxSteerAngle = steerMaxAngle, angleCoefficient = steerScale)
