/*
 * Carries the head_cal command code and maps it to HeadingCalibrationCommand through its valueOf,
 * which decides what an unknown code yields.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.HeadingCalibrationCommand

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbHeadingCalibrationCommandDto(
    @SerialName("head_cal") val command: Int,
)

fun AsbHeadingCalibrationCommandDto.asExternalModel(): HeadingCalibrationCommand = HeadingCalibrationCommand.valueOf(command)
