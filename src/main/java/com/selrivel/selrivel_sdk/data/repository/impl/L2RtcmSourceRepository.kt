/*
 * Reads and writes the device's RTCM source setting as a Result. Each call converts between the
 * external RtcmSource model and the L2 device DTO. Any ordinary exception becomes a failure
 * instead of being thrown.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.l2.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.l2.L2RtcmSourceDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.RtcmSourceRepository
import com.selrivel.selrivel_sdk.model.RtcmSource
import com.selrivel.selrivel_sdk.model.asL2DeviceDto

import java.util.concurrent.CancellationException

internal class L2RtcmSourceRepository(
    private val deviceSource: L2RtcmSourceDeviceDataSource,
) : RtcmSourceRepository {

    override suspend fun getRtcmSource(): Result<RtcmSource> {
        return try {
            val response = deviceSource.getRtcmSource()
            Result.success(response.asExternalModel())
        } catch (e: CancellationException) {
            // This catch must come before the Exception catch because CancellationException is an
            // Exception subclass. Wrapping it in a failure would hide coroutine cancellation from
            // the caller.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun setRtcmSource(rtcmSource: RtcmSource): Result<RtcmSource> {
        return try {
            // A success carries the device's response mapped back to the model, not the rtcmSource
            // argument.
            val response = deviceSource.putRtcmSource(rtcmSource.asL2DeviceDto())
            Result.success(response.asExternalModel())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
