/*
 * Reads steer_asymmetry as a Double; the class and its mapper are internal, so only this module
 * can use them.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class AsbSteeringCalibrationAsymmetryDto(
    @SerialName("steer_asymmetry") val steerAsymmetry: Double,
)

internal fun AsbSteeringCalibrationAsymmetryDto.asExternalModel(): Double = steerAsymmetry
