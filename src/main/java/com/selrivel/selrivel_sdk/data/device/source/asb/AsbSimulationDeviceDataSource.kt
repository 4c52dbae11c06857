/*
 * Moves calls to a simulation API off the caller's dispatcher. Every method runs exactly one
 * AsbSimulationApi call inside withContext(ioDispatcher) and returns its result unchanged. The
 * class holds no state beyond its two constructor values, so the calls need no particular order.
 * Each put method sends a SimDto-wrapped payload and gets back a SimDto of the same payload type.
 * Exceptions from the API call reach the caller through withContext.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbSimulationApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationDefaultPositionDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationDriveDistanceDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationResetPositionDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationResetWheelDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationRunDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationSpeedDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationStateDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationUTurnDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSimulationWheelRatioDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.SimDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AsbSimulationDeviceDataSource(
    private val simulationApi: AsbSimulationApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    /**
     * This is the only read call and takes no argument. If the caller is cancelled, withContext
     * throws CancellationException instead of returning a state.
     */
    suspend fun getSimulationState(): AsbSimulationStateDto =
        withContext(ioDispatcher) { simulationApi.getSimulationState() }

    suspend fun putSpeed(speed: SimDto<AsbSimulationSpeedDto>): SimDto<AsbSimulationSpeedDto> =
        withContext(ioDispatcher) { simulationApi.putSpeed(speed) }

    suspend fun putDefaultPosition(position: SimDto<AsbSimulationDefaultPositionDto>): SimDto<AsbSimulationDefaultPositionDto> =
        withContext(ioDispatcher) { simulationApi.putDefaultPosition(position) }

    suspend fun putWheelRatio(wheelRatio: SimDto<AsbSimulationWheelRatioDto>): SimDto<AsbSimulationWheelRatioDto> =
        withContext(ioDispatcher) { simulationApi.putWheelRatio(wheelRatio) }

    /**
     * The payload alone decides the requested run state. This layer neither reads nor alters it.
     */
    suspend fun putToggleSimulation(toggle: SimDto<AsbSimulationRunDto>): SimDto<AsbSimulationRunDto> =
        withContext(ioDispatcher) { simulationApi.putToggleSimulation(toggle) }

    suspend fun putResetWheel(reset: SimDto<AsbSimulationResetWheelDto>): SimDto<AsbSimulationResetWheelDto> =
        withContext(ioDispatcher) { simulationApi.putResetWheel(reset) }

    suspend fun putResetPosition(reset: SimDto<AsbSimulationResetPositionDto>): SimDto<AsbSimulationResetPositionDto> =
        withContext(ioDispatcher) { simulationApi.putResetPosition(reset) }

    suspend fun putToggleUTurn(toggle: SimDto<AsbSimulationUTurnDto>): SimDto<AsbSimulationUTurnDto> =
        withContext(ioDispatcher) { simulationApi.putToggleUTurn(toggle) }

    /**
     * As with the other put methods, the returned SimDto is the API's return value, not something
     * built here.
     */
    suspend fun putDriveDistance(driveDistance: SimDto<AsbSimulationDriveDistanceDto>): SimDto<AsbSimulationDriveDistanceDto> =
        withContext(ioDispatcher) { simulationApi.putDriveDistance(driveDistance) }
}
