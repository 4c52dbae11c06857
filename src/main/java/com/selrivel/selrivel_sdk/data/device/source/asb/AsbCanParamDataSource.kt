/*
 * Sends CAN task and CAN route configurations to the device through AsbCanDeviceApi and returns
 * the API's response objects unchanged. Each call runs on the injected dispatcher, which is
 * Dispatchers.IO unless another one is supplied.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbCanDeviceApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbCanRouteWrapperDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbCanTaskWrapperDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.CanTaskDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds no state besides the API and the dispatcher, so the two calls may be made in any order.
 * Each call suspends its caller until the API returns.
 */
internal class AsbCanParamDataSource(
    private val deviceCanApi: AsbCanDeviceApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    suspend fun putCanTaskConfig(
        task: CanTaskDto<AsbCanTaskWrapperDto>,
    ): CanTaskDto<AsbCanTaskWrapperDto> = withContext(ioDispatcher) {
        // Any exception thrown by the API call propagates out of withContext to the caller.
        deviceCanApi.putCanTask(task)
    }

    suspend fun putCanRouteConfig(
        route: CanTaskDto<AsbCanRouteWrapperDto>,
    ): CanTaskDto<AsbCanRouteWrapperDto> = withContext(ioDispatcher) {
        deviceCanApi.putCanRoute(route)
    }
}
