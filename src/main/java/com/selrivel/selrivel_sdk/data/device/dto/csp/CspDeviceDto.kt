package com.selrivel.selrivel_sdk.data.device.dto.csp

import com.selrivel.selrivel_sdk.model.Device

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Device mode and name of a control switch panel.
 */
@Serializable
class CspDeviceDto(
    @SerialName("device_mode") val deviceMode: Int,
    @SerialName("device_name") val deviceName: String? = null,
)

fun CspDeviceDto.asExternalModel(): Device = Device(deviceMode = deviceMode, deviceName = deviceName)
