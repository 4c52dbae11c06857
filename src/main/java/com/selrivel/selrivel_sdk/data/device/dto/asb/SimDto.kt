package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Simulator writes are wrapped in "sim".
 */
@Serializable
class SimDto<T>(
    @SerialName("sim") val nesting: T,
)
