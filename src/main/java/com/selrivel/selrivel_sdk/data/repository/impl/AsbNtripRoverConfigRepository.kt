/*
 * Mirrors the base repository for the rover side: the same get and set flow against the device
 * data source, using the rover DTO mappings and endpoints, with failures returned as Result
 * values.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbNtripRoverDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.asAsbNtripRoverDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbNtripDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.NtripRepository
import com.selrivel.model.NtripConfig
import java.util.concurrent.CancellationException

class AsbNtripRoverConfigRepository(
    private val deviceSource: AsbNtripDeviceDataSource,
) : NtripRepository {

    override suspend fun getNtripConfig(): Result<NtripConfig> {
        return try {
            val dto = deviceSource.getRoverNtrip()
            Result.success(dto.asExternalModel())
        } catch (e: CancellationException) {
            // Kept ahead of the Exception catch so that cancelling the calling coroutine aborts
            // the read instead of producing Result.failure.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun setNtripConfig(ntripConfig: NtripConfig): Result<NtripConfig> {
        return try {
            val dto = ntripConfig.asAsbNtripRoverDto()
            val ecu: EcuDto<AsbNtripRoverDto> = deviceSource.setRoverNtrip(dto)
            // On success the result holds the reply's nesting, so callers get the settings as the
            // device reported them rather than the request they sent.
            Result.success(ecu.nesting.asExternalModel())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
