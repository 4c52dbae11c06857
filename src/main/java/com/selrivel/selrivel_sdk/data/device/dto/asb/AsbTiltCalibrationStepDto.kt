/*
 * Reads the integer tilt_cal_step, the current tilt calibration step, and converts it with
 * CalibrationStep.valueOf.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.CalibrationStep

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbTiltCalibrationStepDto(
    @SerialName("tilt_cal_step") val step: Int,
)

fun AsbTiltCalibrationStepDto.asExternalModel(): CalibrationStep = CalibrationStep.valueOf(step)
