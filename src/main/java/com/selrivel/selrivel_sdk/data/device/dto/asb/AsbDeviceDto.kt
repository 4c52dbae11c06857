/*
 * Decodes device mode and name. device_name defaults to null, so a reply without that key still
 * parses and the null goes on to Device.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.Device

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Device mode and name of the ECU.
 */
@Serializable
class AsbDeviceDto(
    @SerialName("device_mode") val deviceMode: Int,
    @SerialName("device_name") val deviceName: String? = null,
)

fun AsbDeviceDto.asExternalModel(): Device = Device(deviceMode = deviceMode, deviceName = deviceName)
