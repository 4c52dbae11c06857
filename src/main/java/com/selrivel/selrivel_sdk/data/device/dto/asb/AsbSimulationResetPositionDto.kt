/*
 * Carries sim_reset_pos, which defaults to 1 when it is constructed or decoded without a value.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbSimulationResetPositionDto(
    @SerialName("sim_reset_pos") val reset: Int = 1,
)
