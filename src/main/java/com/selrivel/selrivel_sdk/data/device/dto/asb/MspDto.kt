package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Mission planner writes are wrapped in "msp".
 */
@Serializable
class MspDto<T>(
    @SerialName("msp") val nesting: T,
)
