/*
 * Maps Point values into device DTOs. A list becomes an AB curve wrapped in an EcuDto, and a
 * single point becomes a simulation default position wrapped in a SimDto.
 */
@file:JvmName("PointKt")

package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbAbCurveDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbAbCurveWrapperDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbPointDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationDefaultPositionDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.SimDto

/**
 * Arguments are positional, and isLastPoint comes before speedLimit here, unlike in Point.
 */
private fun Point.asAsbDeviceDto(): AsbPointDto =
    AsbPointDto(latitude, longitude, isLastPoint, speedLimit)

/**
 * Keeps the list order; an empty list yields a curve with no points.
 */
fun List<Point>.asAsbDeviceDto(): EcuDto<AsbAbCurveWrapperDto> =
    EcuDto(AsbAbCurveWrapperDto(AsbAbCurveDto(map { it.asAsbDeviceDto() })))

// The first constructor parameter keeps its default value.
fun Point.asAsbSimulationDefaultPositionDto() = SimDto(
    AsbSimulationDefaultPositionDto(latitude = latitude, longitude = longitude, speedLimit = speedLimit)
)
