/*
 * Reads the simulator's run flag, speed and U-turn flag in one object and maps them to
 * SimulationState.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.SimulationState

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbSimulationStateDto(
    @SerialName("sim_run") val run: Int,
    @SerialName("sim_speed") val speed: Double,
    @SerialName("sim_uturn") val uTurn: Int,
)

/**
 * Only exactly 1 counts as true; 0, 2 or -1 all give false.
 */
fun AsbSimulationStateDto.asExternalModel(): SimulationState =
    SimulationState(isRunning = run == 1, speed = speed, isUTurnEnabled = uTurn == 1)
