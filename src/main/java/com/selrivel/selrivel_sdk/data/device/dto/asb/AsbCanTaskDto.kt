/*
 * Holds task progress: area and length as doubles and elapsed_time as a Long, none of them
 * converted here.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbCanTaskDto(
    @SerialName("area") val area: Double,
    @SerialName("length") val length: Double,
    @SerialName("elapsed_time") val elapsedTime: Long,
)
