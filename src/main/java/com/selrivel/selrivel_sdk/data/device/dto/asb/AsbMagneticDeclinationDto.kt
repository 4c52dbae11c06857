/*
 * Carries mag_decl as a Double, which the mapper returns unchanged in whatever unit the device
 * uses.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbMagneticDeclinationDto(
    @SerialName("mag_decl") val declination: Double,
)

fun AsbMagneticDeclinationDto.asExternalModel(): Double = declination
