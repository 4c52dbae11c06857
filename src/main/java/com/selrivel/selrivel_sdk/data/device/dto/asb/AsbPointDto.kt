/*
 * Holds one route point as latitude and longitude; the last-point flag and the speed limit are
 * optional and default to null.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbPointDto(
    @SerialName("lat") val latitude: Double,
    @SerialName("lon") val longitude: Double,
    @SerialName("last") val isLastPoint: Boolean? = null,
    @SerialName("speed_limit") val speedLimit: Int? = null,
)
