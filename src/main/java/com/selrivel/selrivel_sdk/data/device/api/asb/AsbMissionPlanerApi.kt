/*
 * Sends an execution plan or an emergency stop to the shared config path, both wrapped in MspDto;
 * there are no reads.
 */
package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.*
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface AsbMissionPlanerApi {
    @PUT("config")
    suspend fun putExecutionPlan(@Body plan: MspDto<AsbExecutionWrapperDto>): MspDto<AsbExecutionWrapperDto>

    @PUT("config")
    suspend fun putEStop(@Body stop: MspDto<AsbMissionEStopDto>): MspDto<AsbMissionEStopDto>
}
