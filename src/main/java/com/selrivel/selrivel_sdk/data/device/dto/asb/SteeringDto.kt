package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Reference and segment type writes are wrapped in "steering".
 */
@Serializable
class SteeringDto<T>(
    @SerialName("steering") val nesting: T,
)
