package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A reboot request; the device answers with the delay (milliseconds, as text) before it is back.
 */
@Serializable
class AsbRebootDto(
    @SerialName("reboot") val delay: String = "0",
)

/**
 * The delay in milliseconds; text that is not a number gives 0.
 */
fun AsbRebootDto.asExternalModel(): Long = delay.toLongOrNull() ?: 0L
