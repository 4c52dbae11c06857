package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.*
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/**
 * CAN task and route go to the can section; there are no reads.
 */
interface AsbCanDeviceApi {
    @PUT("config")
    suspend fun putCanTask(@Body task: CanTaskDto<AsbCanTaskWrapperDto>): CanTaskDto<AsbCanTaskWrapperDto>

    @PUT("config")
    suspend fun putCanRoute(@Body route: CanTaskDto<AsbCanRouteWrapperDto>): CanTaskDto<AsbCanRouteWrapperDto>
}
