/*
 * Adapts the ASB device data source to LogServerRepository, converting between LogServer and
 * device DTOs and returning every non-cancellation failure as Result.failure.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbLogServerDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.LogServerRepository
import com.selrivel.selrivel_sdk.model.LogServer
import com.selrivel.selrivel_sdk.model.asAsbDeviceDto
import java.util.concurrent.CancellationException

internal class AsbLogServerRepository(
    private val deviceSource: AsbLogServerDeviceDataSource,
) : LogServerRepository {

    override suspend fun getLogServer(): Result<LogServer> {
        return try {
            val logServer = deviceSource.getLogServer()
            Result.success(logServer.asExternalModel())
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            Result.failure(ex)
        }
    }

    override suspend fun setLogServer(logServer: LogServer): Result<LogServer> {
        return try {
            val new = deviceSource.putLogServer(logServer.asAsbDeviceDto())
            // The returned LogServer is built from the response's nesting field, so it reflects
            // what the device sent back rather than the argument.
            Result.success(new.nesting.asExternalModel())
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            Result.failure(ex)
        }
    }
}
