/*
 * Carries the panel's reboot delay as text, "0" by default.
 */
package com.selrivel.selrivel_sdk.data.device.dto.csp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CspRebootDto(
    @SerialName("reboot") val delay: String = "0",
)
