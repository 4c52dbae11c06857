/*
 * Reads steer_mode and returns the raw integer without converting it to a model type.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbSteeringModeDto(
    @SerialName("steer_mode") val mode: Int,
)

fun AsbSteeringModeDto.asExternalModel(): Int = mode
