package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.MotorParamsState

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Writing 1 asks the motor to apply its parameters; reading gives the progress (see MotorParamsState).
 */
@Serializable
class AsbApplyConfigDto(
    @SerialName("apply_cfg") val value: Int = 1,
)

fun AsbApplyConfigDto.asInternalModel(): MotorParamsState = MotorParamsState.valueOf(value)
