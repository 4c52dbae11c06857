/*
 * Serializable device record that nests an ApiVersionDto, where serialNumber is read from and
 * written to the JSON key device_id.
 */
package com.selrivel.selrivel_sdk.heartbeat.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class DeviceDto(
    @SerialName("device_id") val serialNumber: String,
    val version: ApiVersionDto,
)
