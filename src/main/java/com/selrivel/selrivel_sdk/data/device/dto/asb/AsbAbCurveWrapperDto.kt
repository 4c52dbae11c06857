/*
 * Nests the curve under ab_curve, the shape used for both the GET reply and the PUT body.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.Point

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbAbCurveWrapperDto(
    @SerialName("ab_curve") val curve: AsbAbCurveDto,
)

/**
 * Keeps point order and copies latitude, longitude, speed limit and last-point flag one to one, so
 * an empty curve gives an empty list.
 */
fun AsbAbCurveWrapperDto.asExternalModel(): List<Point> =
    curve.points.map { Point(it.latitude, it.longitude, it.speedLimit, it.isLastPoint) }
