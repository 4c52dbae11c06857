/*
 * Carries the simulator speed as a Double under the sim_speed key.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbSimulationSpeedDto(
    @SerialName("sim_speed") val speed: Double,
)
