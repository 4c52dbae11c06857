/*
 * Reads the integer steer_state code and converts it to a SteeringState with
 * SteeringState.valueOf.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.SteeringState

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbSteeringStateDto(
    @SerialName("steer_state") val state: Int,
)

fun AsbSteeringStateDto.asExternalModel(): SteeringState = SteeringState.valueOf(state)
