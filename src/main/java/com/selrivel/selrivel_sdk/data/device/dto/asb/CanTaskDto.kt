package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * CAN task and route writes are wrapped in "can".
 */
@Serializable
class CanTaskDto<T>(
    @SerialName("can") val nesting: T,
)
