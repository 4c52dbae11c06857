/*
 * Adapts the ASB RTCM-source device source to RtcmSourceRepository, converting between the
 * external RtcmSource model and the ASB device DTO and wrapping each call's outcome in a Result.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbRtcmSourceDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.RtcmSourceRepository
import com.selrivel.selrivel_sdk.model.RtcmSource
import com.selrivel.selrivel_sdk.model.asAsbDeviceDto
import java.util.concurrent.CancellationException

internal class AsbRtcmSourceRepository(
    private val deviceSource: AsbRtcmSourceDeviceDataSource
) : RtcmSourceRepository {

    // Cancellation is rethrown, any other exception becomes a failed Result.
    override suspend fun getRtcmSource(): Result<RtcmSource> = try {
        Result.success(deviceSource.getRtcmSource().asExternalModel())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }

    override suspend fun setRtcmSource(rtcmSource: RtcmSource): Result<RtcmSource> = try {
        // The reply's nesting field, not the reply itself, is converted back to the external
        // model, so the caller receives the source as the device returns it after the write.
        Result.success(deviceSource.putRtcmSource(rtcmSource.asAsbDeviceDto()).nesting.asExternalModel())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}
