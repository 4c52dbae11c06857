/*
 * Reads an L2 receiver's device mode and optional name; a missing device_name decodes as null and
 * is passed on to Device as null.
 */
package com.selrivel.selrivel_sdk.data.device.dto.l2

import com.selrivel.selrivel_sdk.model.Device

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Device mode and name of an L2 receiver.
 */
@Serializable
class L2DeviceDto(
    @SerialName("device_mode") val deviceMode: Int,
    @SerialName("device_name") val deviceName: String? = null,
)

fun L2DeviceDto.asExternalModel(): Device = Device(deviceMode = deviceMode, deviceName = deviceName)
