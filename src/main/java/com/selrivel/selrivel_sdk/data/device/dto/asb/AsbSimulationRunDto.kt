/*
 * Carries the sim_run integer; AsbSimulationStateDto treats exactly 1 as running.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbSimulationRunDto(
    @SerialName("sim_run") val run: Int,
)
