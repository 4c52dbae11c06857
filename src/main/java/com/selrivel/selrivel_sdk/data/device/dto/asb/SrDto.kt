package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Steer-ready (tractor CAN) writes are wrapped in "sr".
 */
@Serializable
class SrDto<T>(
    @SerialName("sr") val nesting: T,
)
