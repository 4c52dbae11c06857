package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbMotorParamsDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.KySduDto

/**
 * Steering motor parameters: control mode and the overcurrent at which the driver's hand on the
 * wheel takes over.
 */
data class MotorParams(
    val motorMode: MotorMode,
    val steeringOverride: Int,
)

fun MotorParams.asAsbDeviceDto(): KySduDto<AsbMotorParamsDto> =
    KySduDto(AsbMotorParamsDto(motorMode.value, steeringOverride))
