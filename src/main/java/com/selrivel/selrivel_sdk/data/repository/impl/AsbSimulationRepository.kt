/*
 * Sends simulator settings and commands to the device through one data source, each inside
 * deviceCall so the caller gets a Result. Setters wrap their request in SimDto and read the
 * answer's nesting, so the returned value is the device's echo, not the argument. The two reset
 * commands discard the answer. The repository keeps no state between calls.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationDriveDistanceDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationResetPositionDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationResetWheelDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationRunDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationSpeedDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationUTurnDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationWheelRatioDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.SimDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbSimulationDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.SimulationRepository
import com.selrivel.selrivel_sdk.model.Point
import com.selrivel.selrivel_sdk.model.SimulationState
import com.selrivel.selrivel_sdk.model.asAsbSimulationDefaultPositionDto

/**
 * Drives the device's built-in simulator; every result is what the device answered.
 */
internal class AsbSimulationRepository(
    private val deviceSource: AsbSimulationDeviceDataSource,
) : SimulationRepository {

    override suspend fun getSimulationState(): Result<SimulationState> = deviceCall {
        deviceSource.getSimulationState().asExternalModel()
    }

    override suspend fun setSpeed(speed: Double): Result<Double> = deviceCall {
        deviceSource.putSpeed(SimDto(AsbSimulationSpeedDto(speed))).nesting.speed
    }

    override suspend fun setDefaultPosition(position: Point): Result<Point> = deviceCall {
        val answer = deviceSource.putDefaultPosition(position.asAsbSimulationDefaultPositionDto()).nesting
        // The Point is rebuilt from the answer's latitude, longitude and speed limit, in that
        // order, so any value the device changed shows up in the result.
        Point(answer.latitude, answer.longitude, answer.speedLimit)
    }

    override suspend fun setWheelRatio(wheelRatio: Double): Result<Double> = deviceCall {
        deviceSource.putWheelRatio(SimDto(AsbSimulationWheelRatioDto(wheelRatio))).nesting.wheelRatio
    }

    override suspend fun setSimulationEnabled(enabled: Boolean): Result<Boolean> = deviceCall {
        // Booleans travel as 1 and 0. Only an answer of exactly 1 reads as true, so any other
        // value, for example 2, yields false.
        deviceSource.putToggleSimulation(SimDto(AsbSimulationRunDto(if (enabled) 1 else 0))).nesting.run == 1
    }

    override suspend fun resetWheel(): Result<Unit> = deviceCall {
        deviceSource.putResetWheel(SimDto(AsbSimulationResetWheelDto()))
        // Unit is given explicitly so the block's value is Unit rather than whatever putResetWheel
        // returns.
        Unit
    }

    override suspend fun resetPosition(): Result<Unit> = deviceCall {
        deviceSource.putResetPosition(SimDto(AsbSimulationResetPositionDto()))
        Unit
    }

    override suspend fun setUTurnEnabled(enabled: Boolean): Result<Boolean> = deviceCall {
        // This uses the same 1/0 encoding as the simulation switch: enabled true sends 1, and the
        // result is true only when the echoed uTurn is 1.
        deviceSource.putToggleUTurn(SimDto(AsbSimulationUTurnDto(if (enabled) 1 else 0))).nesting.uTurn == 1
    }

    override suspend fun driveDistance(distance: Double): Result<Double> = deviceCall {
        deviceSource.putDriveDistance(SimDto(AsbSimulationDriveDistanceDto(distance))).nesting.distance
    }
}
