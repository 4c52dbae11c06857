/*
 * Carries the simulator wheel ratio as a Double under sim_wheel_ratio.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbSimulationWheelRatioDto(
    @SerialName("sim_wheel_ratio") val wheelRatio: Double,
)
