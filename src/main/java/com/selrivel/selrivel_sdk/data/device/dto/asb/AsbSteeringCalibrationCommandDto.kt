/*
 * Serializable payload holding the integer steering calibration command; it is sent only nested
 * inside the wrapper object.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.Serializable

@Serializable
@Suppress("unused") // serialized via AsbSteeringCalibrationCommandWrapperDto
internal class AsbSteeringCalibrationCommandDto(
    val command: Int,
)
