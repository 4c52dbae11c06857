/*
 * Carries tail_restart, which defaults to 1 when it is constructed or decoded without a value.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbTailRestartDto(
    @SerialName("tail_restart") val restart: Int = 1,
)
