/*
 * Holds a mission's activities as a list of AsbMissionActivityDto.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbExecutionDto(
    @SerialName("activities") val activities: List<AsbMissionActivityDto>,
)
