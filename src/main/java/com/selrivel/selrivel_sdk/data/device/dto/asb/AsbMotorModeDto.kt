/*
 * Reads the ctr_mode code and maps it to MotorMode, the same key and conversion that
 * AsbMotorParamsDto uses.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.MotorMode

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbMotorModeDto(
    @SerialName("ctr_mode") val mode: Int,
)

fun AsbMotorModeDto.asExternalModel(): MotorMode = MotorMode.valueOf(mode)
