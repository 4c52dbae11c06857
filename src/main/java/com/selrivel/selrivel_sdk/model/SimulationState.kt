/*
 * Running state, speed and U-turn setting of a simulation.
 */
package com.selrivel.selrivel_sdk.model

data class SimulationState(
    val isRunning: Boolean,
    val speed: Double,
    val isUTurnEnabled: Boolean,
)
