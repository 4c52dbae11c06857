/*
 * Converts a DeadBandCalibration into an EcuDto that wraps a deadband DTO, passing each value
 * through format(5) and deadband before steerScale; JvmName sets the class name Java callers see.
 */
@file:JvmName("DeadBandCalibrationKt")

package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbDeadbandCalibrationDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.utils.format

fun DeadBandCalibration.asDeviceDto() = EcuDto(
    AsbDeadbandCalibrationDto(
        deadband.format(5),
        steerScale.format(5),
    )
)
