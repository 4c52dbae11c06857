/*
 * Wraps each reference-position call to the L2 device source in a Result, converting SDK models to
 * device DTOs on the way out and the device's reply back with asExternalModel. Every exception
 * except coroutine cancellation becomes Result.failure, so callers check the Result instead of
 * catching. Only restartSurvey chains two device writes, in a fixed order with a pause between
 * them.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.l2.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.l2.L2RefPositionDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.ReferencePositionRepository
import com.selrivel.selrivel_sdk.model.ReferencePosition
import com.selrivel.selrivel_sdk.model.RtkMode
import com.selrivel.selrivel_sdk.model.SurveyParamsConfig
import com.selrivel.selrivel_sdk.model.asDeviceDto

import java.util.concurrent.CancellationException

import kotlinx.coroutines.delay

internal class L2RefPositionRepository(
    private val deviceSource: L2RefPositionDeviceDataSource,
) : ReferencePositionRepository {
    override suspend fun getRtkMode(): Result<RtkMode> {
        return try {
            val result = deviceSource.getRtkMode()
            Result.success(result.asExternalModel())
        } catch (regardless: CancellationException) {
            // Rethrown so that cancellation still stops the calling coroutine instead of being
            // swallowed by the Exception catch below.
            throw regardless
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun startSurvey(surveyConfig: SurveyParamsConfig): Result<SurveyParamsConfig> {
        return try {
            val result = deviceSource.putSurveyConfig(surveyConfig.asDeviceDto())
            Result.success(result.asExternalModel())
        } catch (regardless: CancellationException) {
            throw regardless
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun restartSurvey(surveyConfig: SurveyParamsConfig): Result<SurveyParamsConfig> {
        return try {
            // If this FIXED mode write throws, the survey config is never sent and the error is
            // returned as a failure.
            deviceSource.putRtkMode(RtkMode.FIXED.asDeviceDto())
            // The 500 ms delay is cancellable, and a cancellation here passes through the rethrow
            // below.
            delay(500)
            val result = deviceSource.putSurveyConfig(surveyConfig.asDeviceDto())
            Result.success(result.asExternalModel())
        } catch (regardless: CancellationException) {
            throw regardless
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun putReferencePosition(referencePosition: ReferencePosition): Result<ReferencePosition> {
        return try {
            val result = deviceSource.putRefPosition(referencePosition.asDeviceDto())
            Result.success(result.asExternalModel())
        } catch (regardless: CancellationException) {
            throw regardless
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

}
