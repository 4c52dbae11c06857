/*
 * Serializable holder for one angle, read from a JSON key named angle.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.Serializable

@Serializable
class AsbWheelsAngleDto(
    val angle: Double,
)
