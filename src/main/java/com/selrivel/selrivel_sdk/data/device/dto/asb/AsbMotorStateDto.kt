/*
 * Reads the ctr_state code and converts it with MotorState.valueOf, and no write form is declared
 * for it here.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.MotorState

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbMotorStateDto(
    @SerialName("ctr_state") val state: Int,
)

fun AsbMotorStateDto.asExternalModel(): MotorState = MotorState.valueOf(state)
