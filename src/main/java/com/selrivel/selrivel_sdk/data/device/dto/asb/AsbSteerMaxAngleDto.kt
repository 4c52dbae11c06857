/*
 * Reads steer_maxangle alone and returns it as a plain Double; AsbWheelCalibrationDto reads the
 * same key together with steer_scale.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbSteerMaxAngleDto(
    @SerialName("steer_maxangle") val steerMaxAngle: Double,
)

fun AsbSteerMaxAngleDto.asExternalModel(): Double = steerMaxAngle
