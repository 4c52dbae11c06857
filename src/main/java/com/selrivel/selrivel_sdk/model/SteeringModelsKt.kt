/*
 * Converts steering settings to ASB request bodies, each carrying only the setting's numeric
 * field. State, hold, algorithm and calibration command bodies go in the ECU envelope, while
 * reference and segment types go in the steering envelope. The JvmName fixes the Java class name
 * of these functions as SteeringModelsKt.
 */
@file:JvmName("SteeringModelsKt")

package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbReferenceTypeDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSegmentTypeDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteeringAlgorithmDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteeringCalibrationCommandDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteeringCalibrationCommandWrapperDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteeringHoldStateDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteeringStateDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.SteeringDto

fun SteeringState.asAsbDeviceDto(): EcuDto<AsbSteeringStateDto> = EcuDto(AsbSteeringStateDto(state))

fun SteeringHoldState.asAsbDeviceDto(): EcuDto<AsbSteeringHoldStateDto> = EcuDto(AsbSteeringHoldStateDto(state))

fun ReferenceType.asAsbDeviceDto(): SteeringDto<AsbReferenceTypeDto> = SteeringDto(AsbReferenceTypeDto(value))

fun SegmentType.asAsbDeviceDto(): SteeringDto<AsbSegmentTypeDto> = SteeringDto(AsbSegmentTypeDto(value))

fun Algorithm.asAsbDeviceDto(): EcuDto<AsbSteeringAlgorithmDto> = EcuDto(AsbSteeringAlgorithmDto(value))

/**
 * Internal, so only the SDK builds calibration commands; the value is nested one level deeper than
 * in the other bodies here.
 */
internal fun SteeringCalibrationCommand.asDeviceDto(): EcuDto<AsbSteeringCalibrationCommandWrapperDto> =
    EcuDto(AsbSteeringCalibrationCommandWrapperDto(AsbSteeringCalibrationCommandDto(value)))
