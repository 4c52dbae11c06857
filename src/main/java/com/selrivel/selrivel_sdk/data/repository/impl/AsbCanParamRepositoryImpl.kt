/*
 * Writes CAN task and route parameters to the device through the data source. Each setter converts
 * the model to its wrapper DTO, sends it, and maps the response's nesting field back to a model.
 * Errors come back as Result.failure, but cancellation is rethrown.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbCanParamDataSource
import com.selrivel.selrivel_sdk.data.repository.AsbCanParamRepository
import com.selrivel.selrivel_sdk.model.CanRoute
import com.selrivel.selrivel_sdk.model.CanTask
import com.selrivel.selrivel_sdk.model.asAsbCanRouteWrapperDto
import com.selrivel.selrivel_sdk.model.asAsbCanTaskWrapperDto

import java.util.concurrent.CancellationException

internal class AsbCanParamRepositoryImpl(
    private val canSource: AsbCanParamDataSource
) : AsbCanParamRepository {

    override suspend fun setTaskParams(task: CanTask): Result<CanTask> {
        return try {
            val dto = canSource.putCanTaskConfig(task.asAsbCanTaskWrapperDto())
            // The returned task is built from the response, not from the argument.
            Result.success(dto.nesting.asExternalModel())
        } catch (e: CancellationException) {
            // This catch must stay before the Exception catch, or coroutine cancellation would be
            // turned into a failure Result.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun setRuteParams(route: CanRoute): Result<CanRoute> {
        return try {
            val dto = canSource.putCanRouteConfig(route.asAsbCanRouteWrapperDto())
            Result.success(dto.nesting.asExternalModel())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
