/*
 * Reads and writes the base-station NTRIP settings through the device data source, converting
 * between the shared NtripConfig model and the base DTO. Each call wraps device errors in a Result
 * instead of throwing, while coroutine cancellation still propagates.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbNtripBaseDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.asAsbNtripBaseDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbNtripDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.NtripRepository
import com.selrivel.model.NtripConfig
import java.util.concurrent.CancellationException

class AsbNtripBaseConfigRepository(
    private val deviceSource: AsbNtripDeviceDataSource,
) : NtripRepository {

    override suspend fun getNtripConfig(): Result<NtripConfig> {
        return try {
            val dto = deviceSource.getBaseNtrip()
            Result.success(dto.asExternalModel())
        } catch (e: CancellationException) {
            // Caught before the generic Exception branch because CancellationException is itself
            // an Exception, and wrapping it would hide cancellation from the caller.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun setNtripConfig(ntripConfig: NtripConfig): Result<NtripConfig> {
        return try {
            val dto = ntripConfig.asAsbNtripBaseDto()
            val ecu: EcuDto<AsbNtripBaseDto> = deviceSource.setBaseNtrip(dto)
            // The returned config is built from the device's reply, not from the input.
            Result.success(ecu.nesting.asExternalModel())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
