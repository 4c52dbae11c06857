/*
 * Decodes the heading calibration state and error codes, both required. Each code is mapped
 * through its own type's valueOf, and the two results are joined into one
 * HeadingCalibrationStatus.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.HeadingCalibrationError
import com.selrivel.selrivel_sdk.model.HeadingCalibrationState
import com.selrivel.selrivel_sdk.model.HeadingCalibrationStatus

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbHeadingCalibrationStatusDto(
    @SerialName("head_cal_state") val state: Int,
    @SerialName("head_cal_error") val error: Int,
)

fun AsbHeadingCalibrationStatusDto.asExternalModel(): HeadingCalibrationStatus =
    HeadingCalibrationStatus(HeadingCalibrationState.valueOf(state), HeadingCalibrationError.valueOf(error))
