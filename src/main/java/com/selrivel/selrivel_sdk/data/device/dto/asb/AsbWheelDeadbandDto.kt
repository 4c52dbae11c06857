/*
 * Reads the steer_deadband JSON field and unwraps it to a Double.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.utils.format
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbWheelDeadbandDto(
    @SerialName("steer_deadband") val deadband: Double,
)

/**
 * Returns the value after format(5), not the raw decoded field.
 */
internal fun AsbWheelDeadbandDto.asExternalModel(): Double = deadband.format(5)
