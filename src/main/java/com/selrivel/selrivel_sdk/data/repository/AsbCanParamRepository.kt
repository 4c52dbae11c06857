package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.CanRoute
import com.selrivel.selrivel_sdk.model.CanTask

/**
 * Sends the current task and route to the tractor over CAN.
 */
interface AsbCanParamRepository : DeviceRepository {

    suspend fun setTaskParams(task: CanTask): Result<CanTask>

    suspend fun setRuteParams(route: CanRoute): Result<CanRoute>
}
