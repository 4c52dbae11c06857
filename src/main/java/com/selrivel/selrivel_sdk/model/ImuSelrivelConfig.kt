package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbImuSelrivelConfigDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto

/**
 * Settings of the Selrivel IMU: output rate (Hz) and whether it calibrates itself while driving.
 */
data class ImuSelrivelConfig(
    val rate: Int,
    val autoCalibration: Boolean,
)

fun ImuSelrivelConfig.asDeviceDto(): EcuDto<AsbImuSelrivelConfigDto> =
    EcuDto(AsbImuSelrivelConfigDto(rate, if (autoCalibration) 1 else 0))
