/*
 * Wraps the calibration command so that it serializes as a nested object under the steering_cal
 * key.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Suppress("unused")
internal class AsbSteeringCalibrationCommandWrapperDto(
    @SerialName("steering_cal")
    val calibration: AsbSteeringCalibrationCommandDto,
)
