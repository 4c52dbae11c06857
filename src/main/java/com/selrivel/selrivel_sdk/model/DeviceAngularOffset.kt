package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbTiltDeviceAngularOffsetDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto

/**
 * How the device is mounted relative to the vehicle, in degrees.
 */
data class DeviceAngularOffset(
    val roll: Double,
    val pitch: Double,
    val yaw: Double,
)

fun DeviceAngularOffset.asDeviceDto(): EcuDto<AsbTiltDeviceAngularOffsetDto> = EcuDto(AsbTiltDeviceAngularOffsetDto(roll, pitch, yaw))
