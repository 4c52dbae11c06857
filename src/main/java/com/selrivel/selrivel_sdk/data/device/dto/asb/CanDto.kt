package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Universal solution for decoding responses where everything is wrapped in can
 */
@Serializable
class CanDto<T>(
    @SerialName("can")
    val nesting: T,
)
