/*
 * Reads and writes NMEA output parameters on the device and maps between the NmeaOutputParam model
 * and device DTOs. Exceptions become Result failures, and coroutine cancellation is rethrown.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbNmeaOutputParamDataSource
import com.selrivel.selrivel_sdk.data.repository.AsbNmeaOutputParamRepository
import com.selrivel.selrivel_sdk.model.NmeaOutputParam
import com.selrivel.selrivel_sdk.model.asAsbDeviceDto

import java.util.concurrent.CancellationException

internal class AsbNmeaOutputParamRepositoryImpl(
    val deviceSource: AsbNmeaOutputParamDataSource
): AsbNmeaOutputParamRepository {

    override suspend fun getNmeaOutputParam(): Result<NmeaOutputParam> = try {
        // The read result is converted inside the try, so a conversion error is reported as a
        // failure just like a device error.
        Result.success(deviceSource.getNmeaOutputParam().asExternalModel())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }

    override suspend fun setNmeaOutputParam(config: NmeaOutputParam): Result<NmeaOutputParam> = try {
        val asbDto = config.asAsbDeviceDto()
        // The success value is built from the DTO that the device returns under nesting, not from
        // config, so callers see the parameters as the device reports them after the write.
        val result = deviceSource.putNmeaOutputParam(asbDto).nesting
        Result.success(result.asExternalModel())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}
