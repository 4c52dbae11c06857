/*
 * Decodes control mode and overcurrent. The mapper converts the mode through MotorMode.valueOf, as
 * AsbMotorModeDto does, but passes the overcurrent value raw into the field named
 * steeringOverride.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.MotorMode
import com.selrivel.selrivel_sdk.model.MotorParams

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Control mode and overcurrent limit of the steering motor.
 */
@Serializable
class AsbMotorParamsDto(
    @SerialName("ctr_mode") val motorMode: Int,
    @SerialName("overcurrent") val steeringOverride: Int,
)

fun AsbMotorParamsDto.asExternalModel(): MotorParams =
    MotorParams(motorMode = MotorMode.valueOf(motorMode), steeringOverride = steeringOverride)
