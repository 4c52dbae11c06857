/*
 * Adapts an ASB device data source to the ImuSelrivelRepository contract. Each call delegates to
 * the source, converts the returned device DTO with asExternalModel, and wraps it in a Result.
 * Errors other than cancellation come back as Result.failure instead of being thrown, so callers
 * inspect the Result rather than catching. The only state is the injected source.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbImuSelrivelDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.ImuSelrivelRepository
import com.selrivel.selrivel_sdk.model.ImuSelrivelConfig
import com.selrivel.selrivel_sdk.model.ImuSelrivelQuality
import com.selrivel.selrivel_sdk.model.asDeviceDto

import java.util.concurrent.CancellationException

internal class AsbImuSelrivelRepository(
    private val deviceSource: AsbImuSelrivelDeviceDataSource
) : ImuSelrivelRepository {
    // Cancellation is rethrown so coroutine cancellation still propagates; other exceptions become a failed Result.
    override suspend fun getImuConfig(): Result<ImuSelrivelConfig> = try {
        Result.success(deviceSource.getImuConfig().asExternalModel())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }

    override suspend fun setImuConfig(config: ImuSelrivelConfig): Result<ImuSelrivelConfig> =
        try {
            // The input is converted to a device DTO before sending. The success value is built
            // from the response's nesting part, not echoed from the config argument, so it
            // reflects what the source returned.
            Result.success(deviceSource.setImuConfig(config.asDeviceDto()).nesting.asExternalModel())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }

    override suspend fun getImuQuality(): Result<ImuSelrivelQuality> = try {
        Result.success(deviceSource.getImuQuality().asExternalModel())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }

}
