/*
 * Reads the position_angle JSON field and unwraps it to a Double.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.utils.format
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AsbWheelPositionAngleDto(
    @SerialName("position_angle") val angle: Double,
)

/**
 * Return type is inferred from format(5) applied to the decoded angle.
 */
internal fun AsbWheelPositionAngleDto.asExternalDto() = angle.format(5)
