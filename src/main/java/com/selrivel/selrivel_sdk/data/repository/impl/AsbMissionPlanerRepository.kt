/*
 * Sends mission plans and emergency-stop requests to an AsbMissionPlanerDeviceDataSource and turns
 * each outcome into a Result, so exceptions from conversion or the device reach callers as
 * failures instead of being thrown.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbMissionEStopDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.MspDto
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbMissionPlanerDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.MissionPlanerRepository
import com.selrivel.selrivel_sdk.model.MissionActivity
import com.selrivel.selrivel_sdk.model.asAsbDeviceDto

import java.util.concurrent.CancellationException

class AsbMissionPlanerRepository (
    private val deviceSource: AsbMissionPlanerDeviceDataSource,
): MissionPlanerRepository{

    /**
     * The activities are converted before the device call, so if asAsbDeviceDto throws, the device
     * is never contacted and the caller gets a failure.
     */
    override suspend fun putMissionActivities(activities: List<MissionActivity>): Result<Unit> = try {
        val dto = activities.asAsbDeviceDto()
        deviceSource.putExecutionPlan(dto)
        Result.success(Unit)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }

    override suspend fun eStopActivities(): Result<Unit> = try {
        // Takes no input and builds the same stop DTO on every call.
        val dto = MspDto(AsbMissionEStopDto(1))
        deviceSource.eStopExecution(dto)
        Result.success(Unit)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}
