/*
 * Applies the same adapter pattern for the Witmotion IMU over an ASB data source. Config reads and
 * writes are converted with asExternalModel and wrapped in a Result, and non-cancellation
 * exceptions become failures. Unlike the Selrivel repository, there is no quality query.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbImuWitmotionDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.ImuWitmotionRepository
import com.selrivel.selrivel_sdk.model.ImuWitmotionConfig
import com.selrivel.selrivel_sdk.model.asDeviceDto

import java.util.concurrent.CancellationException

internal class AsbImuWitmotionRepository(
    private val deviceSource: AsbImuWitmotionDeviceDataSource
) : ImuWitmotionRepository {
    // Cancellation is rethrown so coroutine cancellation still propagates; other exceptions become a failed Result.
    override suspend fun getImuConfig(): Result<ImuWitmotionConfig> = try {
        Result.success(deviceSource.getImuConfig().asExternalModel())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }

    override suspend fun setImuConfig(config: ImuWitmotionConfig): Result<ImuWitmotionConfig> =
        try {
            // As in the Selrivel version, the result comes from the response's nesting part rather
            // than the passed config, so a successful Result carries what the source returned.
            Result.success(deviceSource.setImuConfig(config.asDeviceDto()).nesting.asExternalModel())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
}
