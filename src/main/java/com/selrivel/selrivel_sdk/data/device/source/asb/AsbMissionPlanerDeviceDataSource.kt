/*
 * Forwards mission plans and emergency-stop requests to AsbMissionPlanerApi, running each call on
 * ioDispatcher. Both methods discard whatever the API returns.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbMissionPlanerApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbExecutionWrapperDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbMissionEStopDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.MspDto

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AsbMissionPlanerDeviceDataSource constructor(
    private val missionPlanerApi: AsbMissionPlanerApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    suspend fun putExecutionPlan(plan: MspDto<AsbExecutionWrapperDto>) {
        withContext(ioDispatcher) { missionPlanerApi.putExecutionPlan(plan) }
    }

    /**
     * Uses the same MspDto envelope as putExecutionPlan and differs only in the wrapped payload
     * type and API method.
     */
    suspend fun eStopExecution(plan: MspDto<AsbMissionEStopDto>) {
        withContext(ioDispatcher) { missionPlanerApi.putEStop(plan) }
    }
}
