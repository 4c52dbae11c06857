/*
 * Rover-side counterpart of the base NTRIP repository: it fetches and updates the rover NTRIP
 * settings through the same L2 data source, mapping DTOs to and from NtripConfig and returning
 * Result values.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.l2.asExternalModel
import com.selrivel.selrivel_sdk.data.device.dto.l2.asL2NtripRoverDto
import com.selrivel.selrivel_sdk.data.device.source.l2.L2NtripDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.NtripRepository
import com.selrivel.model.NtripConfig
import java.util.concurrent.CancellationException

class L2NtripRoverConfigRepository(
    private val deviceSource: L2NtripDeviceDataSource
) : NtripRepository {
    override suspend fun getNtripConfig(): Result<NtripConfig> {
        return try {
            Result.success(deviceSource.getRoverNtrip().asExternalModel())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun setNtripConfig(ntripConfig: NtripConfig): Result<NtripConfig> {
        return try {
            // The returned config is what setRoverNtrip hands back after the write, mapped again,
            // not the ntripConfig argument passed in.
            Result.success(
                deviceSource.setRoverNtrip(ntripConfig.asL2NtripRoverDto()).asExternalModel()
            )
        } catch (e: CancellationException) {
            // Cancellation is propagated so the calling coroutine stops instead of getting a
            // failed Result.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

}
