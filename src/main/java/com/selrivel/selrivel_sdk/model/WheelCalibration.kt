package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbWheelCalibrationDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.utils.format

/**
 * Largest wheel angle (degrees) and the factor from steering sensor reading to wheel angle.
 */
data class WheelCalibration(
    val maxSteerAngle: Double,
    val angleCoefficient: Double,
)

fun WheelCalibration.asDeviceDto(): EcuDto<AsbWheelCalibrationDto> =
    EcuDto(AsbWheelCalibrationDto(steerScale = angleCoefficient.format(5), steerMaxAngle = maxSteerAngle.format(5)))
