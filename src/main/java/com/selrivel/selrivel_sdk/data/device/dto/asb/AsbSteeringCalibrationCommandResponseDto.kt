/*
 * Decodes the device's reply, which arrives as text under the steering_cal key, and converts it
 * into the SDK's Response model.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.Response
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class AsbSteeringCalibrationCommandResponseDto(
    @SerialName("steering_cal")
    val response: String,
)

/**
 * Response.fromText does the parsing of the raw reply text.
 */
internal fun AsbSteeringCalibrationCommandResponseDto.asExternalModel(): Response = Response.fromText(response)
