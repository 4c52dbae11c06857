/*
 * Contract for a driving simulation. It offers one read of the whole state and separate calls for
 * speed, start position, wheel ratio, the enabled and U-turn flags, two resets, and driving a
 * distance. Setters return their value in Result, while the resets return Unit.
 */
package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.Point
import com.selrivel.selrivel_sdk.model.SimulationState

interface SimulationRepository : DeviceRepository {

    suspend fun getSimulationState(): Result<SimulationState>

    suspend fun setSpeed(speed: Double): Result<Double>

    suspend fun setDefaultPosition(position: Point): Result<Point>

    suspend fun setWheelRatio(wheelRatio: Double): Result<Double>

    suspend fun setSimulationEnabled(enabled: Boolean): Result<Boolean>

    suspend fun resetWheel(): Result<Unit>

    suspend fun resetPosition(): Result<Unit>

    suspend fun setUTurnEnabled(enabled: Boolean): Result<Boolean>

    suspend fun driveDistance(distance: Double): Result<Double>
}
