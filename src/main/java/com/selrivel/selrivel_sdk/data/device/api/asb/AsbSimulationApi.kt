/*
 * Offers one read of the simulator state and eight writes, each a PUT of its own DTO to the shared
 * config path. Because every write uses the same URL, the body type alone decides which simulator
 * key the device changes. Each call returns the same wrapped type it sent.
 */
package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.*
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/**
 * Simulator settings live in the SIM section; writes are wrapped in SimDto.
 */
interface AsbSimulationApi {
    /**
     * Bare query names ask for just these three keys, so settings such as default position or
     * wheel ratio are not read back here.
     */
    @GET("SIM/config?sim_run&sim_speed&sim_uturn")
    suspend fun getSimulationState(): AsbSimulationStateDto

    @PUT("config")
    suspend fun putSpeed(@Body speed: SimDto<AsbSimulationSpeedDto>): SimDto<AsbSimulationSpeedDto>

    @PUT("config")
    suspend fun putDefaultPosition(@Body position: SimDto<AsbSimulationDefaultPositionDto>): SimDto<AsbSimulationDefaultPositionDto>

    @PUT("config")
    suspend fun putWheelRatio(@Body wheelRatio: SimDto<AsbSimulationWheelRatioDto>): SimDto<AsbSimulationWheelRatioDto>

    @PUT("config")
    suspend fun putToggleSimulation(@Body toggle: SimDto<AsbSimulationRunDto>): SimDto<AsbSimulationRunDto>

    @PUT("config")
    suspend fun putResetWheel(@Body reset: SimDto<AsbSimulationResetWheelDto>): SimDto<AsbSimulationResetWheelDto>

    @PUT("config")
    suspend fun putResetPosition(@Body reset: SimDto<AsbSimulationResetPositionDto>): SimDto<AsbSimulationResetPositionDto>

    @PUT("config")
    suspend fun putToggleUTurn(@Body toggle: SimDto<AsbSimulationUTurnDto>): SimDto<AsbSimulationUTurnDto>

    @PUT("config")
    suspend fun putDriveDistance(@Body driveDistance: SimDto<AsbSimulationDriveDistanceDto>): SimDto<AsbSimulationDriveDistanceDto>
}
