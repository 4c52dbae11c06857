/*
 * Reads steer_response and returns the raw integer; no range is checked here.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbSteeringResponseDto(
    @SerialName("steer_response") val response: Int,
)

fun AsbSteeringResponseDto.asExternalModel(): Int = response
