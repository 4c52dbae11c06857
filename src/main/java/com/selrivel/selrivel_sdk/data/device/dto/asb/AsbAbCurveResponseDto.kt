package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.Response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * How many points the device took (the count, or a negative error).
 */
@Serializable
class AsbAbCurveResponseDto(
    @SerialName("ab_curve_res") val received: Int,
)

fun AsbAbCurveResponseDto.asExternalModel(): Response = if (received >= 0) Response.SUCCESS else Response.FAILURE
