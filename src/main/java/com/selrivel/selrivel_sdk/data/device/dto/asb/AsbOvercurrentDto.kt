/*
 * Reads the steering overcurrent value from the "overcurrent" key and hands it back as a plain
 * Int.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbOvercurrentDto(
    @SerialName("overcurrent") val steeringOvercurrent: Int,
)

fun AsbOvercurrentDto.asExternalModel(): Int = steeringOvercurrent
