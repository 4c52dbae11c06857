package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbTiltDeviceLinearOffsetDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto

/**
 * Where the device sits relative to the vehicle's reference point, in metres.
 */
data class DeviceLinearOffset(
    val x: Double,
    val y: Double,
    val z: Double,
)

fun DeviceLinearOffset.asDeviceDto(): EcuDto<AsbTiltDeviceLinearOffsetDto> = EcuDto(AsbTiltDeviceLinearOffsetDto(x, y, z))
