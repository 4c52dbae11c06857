/*
 * Holds a device record decoded from JSON, renaming the device_id, device_mode and act_type keys.
 */
package com.selrivel.selrivel_sdk.data.scanner.dto

import com.selrivel.model.ActuatorType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An omitted act_type decodes as the MOCKED actuator code.
 */
@Serializable
class ScanDeviceDto(
    @SerialName("device_id") val serialNumber: String,
    @SerialName("device_mode") val type: Int,
    val version: VersionDto = VersionDto(),
    @SerialName("act_type") val actuatorType: Int = ActuatorType.MOCKED.code
)
