package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbDeviceDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.dto.csp.CspDeviceDto
import com.selrivel.selrivel_sdk.data.device.dto.l2.L2DeviceDto

/**
 * Device settings: the working mode (as the device numbers it) and the name shown to users.
 */
data class Device(
    val deviceMode: Int,
    val deviceName: String? = null,
)

fun Device.asAsbDeviceDto(): EcuDto<AsbDeviceDto> = EcuDto(AsbDeviceDto(deviceMode, deviceName))

fun Device.asCspDeviceDto(): CspDeviceDto = CspDeviceDto(deviceMode, deviceName)

fun Device.asL2DeviceDto(): L2DeviceDto = L2DeviceDto(deviceMode, deviceName)
