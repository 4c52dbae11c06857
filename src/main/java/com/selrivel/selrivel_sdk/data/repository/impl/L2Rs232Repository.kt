/*
 * Reads and writes the RS-232 setting as a plain Int through the L2 device source, wrapping the
 * Int in L2Rs232Dto on writes and converting replies back with asExternalModel. Failures other
 * than coroutine cancellation come back as Result.failure, while cancellation is rethrown so the
 * caller's coroutine still stops.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.l2.L2Rs232Dto
import com.selrivel.selrivel_sdk.data.device.dto.l2.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.l2.L2Rs232DeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.Rs232Repository

import java.util.concurrent.CancellationException

internal class L2Rs232Repository(
    private val deviceSource: L2Rs232DeviceDataSource
) : Rs232Repository {
    override suspend fun getRs232(): Result<Int> {
        return try {
            val result = deviceSource.getRs232()
            Result.success(result.asExternalModel())
        } catch (regardless: CancellationException) {
            throw regardless
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * No range check is made on rs232 here, so whatever Int is given goes into the DTO unchanged.
     */
    override suspend fun setRs232(rs232: Int): Result<Int> {
        return try {
            val result = deviceSource.putRs232(L2Rs232Dto(rs232))
            Result.success(result.asExternalModel())
        } catch (regardless: CancellationException) {
            throw regardless
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

}
