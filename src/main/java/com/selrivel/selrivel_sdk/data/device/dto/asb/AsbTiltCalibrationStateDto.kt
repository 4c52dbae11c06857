/*
 * Reads the integer tilt_cal_state and converts it to a CalibrationState through asInternalModel
 * and CalibrationState.valueOf.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.CalibrationState

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbTiltCalibrationStateDto(
    @SerialName("tilt_cal_state") val state: Int,
)

fun AsbTiltCalibrationStateDto.asInternalModel(): CalibrationState = CalibrationState.valueOf(state)
