/*
 * Gets and sets the NMEA output configuration through AsbNmeaOutputDataSource and translates
 * NmeaOutput to and from device DTOs. Exceptions become Result failures, while coroutine
 * cancellation is rethrown.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbNmeaOutputDataSource
import com.selrivel.selrivel_sdk.data.repository.AsbNmeaOutputRepository
import com.selrivel.selrivel_sdk.model.NmeaOutput
import com.selrivel.selrivel_sdk.model.asAsbDeviceDto

import java.util.concurrent.CancellationException

internal class AsbNmeaOutputRepositoryImpl(
    val deviceSource: AsbNmeaOutputDataSource
): AsbNmeaOutputRepository {

    override suspend fun getNmeaOutput(): Result<NmeaOutput> = try {
        Result.success(deviceSource.getNmeaOutput().asExternalModel())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }

    override suspend fun setNmeaOutput(config: NmeaOutput): Result<NmeaOutput> = try {
        val asbDto = config.asAsbDeviceDto()
        // The returned model comes from the nesting field of the device's reply, so it reflects
        // what the device sends back rather than echoing config.
        val result = deviceSource.putNmeaOutput(asbDto).nesting
        Result.success(result.asExternalModel())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}
