package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.SteeringHoldState

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Whether steering stays engaged when the driver turns the wheel.
 */
@Serializable
class AsbSteeringHoldStateDto(
    @SerialName("steer_hold") val state: Int,
)

fun AsbSteeringHoldStateDto.asExternalModel(): SteeringHoldState = SteeringHoldState.valueOf(state)
