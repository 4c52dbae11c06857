/*
 * Wraps the CSP device data source's paired-id read and write in Result, mapping device DTOs to
 * plain values and turning every exception except cancellation into a failure.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.csp.CspPairedIdDto
import com.selrivel.selrivel_sdk.data.device.dto.csp.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.csp.CspPairedIdDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.PairedIdRepository

import java.util.concurrent.CancellationException

/**
 * [PairedIdRepository] backed by the CSP device data source.
 *
 * Reads/writes the paired id on the device.
 */
internal class CspPairedIdRepository(
    private val deviceSource: CspPairedIdDeviceDataSource
) : PairedIdRepository {

    override suspend fun getPairedId(): Result<String?> {
        return try {
            val device = deviceSource.getPairedId()
            Result.success(device.asExternalModel())
        } catch (e: CancellationException) {
            // Rethrown rather than wrapped so coroutine cancellation still reaches the caller;
            // Kotlin's coroutine CancellationException is this same Java class.
            throw e
        } catch (e: Exception) {
            // Any other exception becomes a failed Result instead of escaping.
            Result.failure(e)
        }
    }

    override suspend fun setPairedId(pairedId: String): Result<String> {
        return try {
            val deviceDto = CspPairedIdDto(pairedId = pairedId)
            val response = deviceSource.putPairedConfig(deviceDto)
            // The returned value is mapped from the device's response, not echoed from the
            // pairedId argument.
            Result.success(response.asExternalModel())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
