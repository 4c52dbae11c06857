package com.selrivel.selrivel_sdk.data.device.dto.l2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A reboot request; the answer carries the delay (milliseconds, as text).
 */
@Serializable
class L2RebootDto(
    @SerialName("reboot") val delay: String = "0",
)
