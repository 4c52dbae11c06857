package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.source.csp.CspRawJsonDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.RawJsonRepository
import com.selrivel.selrivel_sdk.model.PathPage

import java.util.concurrent.CancellationException

/**
 * [RawJsonRepository] backed by a [CspRawJsonDeviceDataSource].
 *
 * - [getRawJson] — requests raw JSON from the device for the given request params; [PathPage] is not used.
 * - [sendRawJson] — writes raw JSON directly to the device and returns the device's response.
 */
class CspRawJsonRepository(
    private val deviceSource: CspRawJsonDeviceDataSource
) : RawJsonRepository {

    override suspend fun getRawJson(page: PathPage?, requestParams: List<String>): Result<String> {
        return try {
            // The page argument is ignored; only requestParams reach the device, and an empty list
            // is passed on as an empty array.
            Result.success(
                deviceSource.getRawJson(requestParams.toTypedArray())
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown rather than turned into a failure result, so the calling
            // coroutine actually stops.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun sendRawJson(json: String): Result<String> {
        return try {
            Result.success(deviceSource.putRawJson(json))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
