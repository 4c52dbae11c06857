/*
 * Carries the ahead_time integer, which the mapper returns unchanged with no unit conversion.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbAheadTimeDto(
    @SerialName("ahead_time") val aheadTime: Int,
)

fun AsbAheadTimeDto.asExternalModel(): Int = aheadTime
