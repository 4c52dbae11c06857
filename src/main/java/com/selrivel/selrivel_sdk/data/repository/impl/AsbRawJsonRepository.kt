/*
 * Adapts the ASB raw-JSON device source to the RawJsonRepository contract, so that each device
 * call's value or error comes back wrapped in a Result.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.source.asb.AsbRawJsonDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.RawJsonRepository
import com.selrivel.selrivel_sdk.model.PathPage
import java.util.concurrent.CancellationException

internal class AsbRawJsonRepository(
    private val deviceSource: AsbRawJsonDeviceDataSource
) : RawJsonRepository {

    // Cancellation is rethrown, any other exception becomes a failed Result.
    override suspend fun getRawJson(page: PathPage?, requestParams: List<String>): Result<String> = try {
        Result.success(
            deviceSource.getRawJson(
                page?.path ?: throw NullPointerException("For ASB devices param \"page\" can't be NULL"),
                requestParams.toTypedArray()
            )
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }

    override suspend fun sendRawJson(json: String): Result<String> = try {
        // The device's reply to the put is passed back as the success value, unchanged.
        Result.success(deviceSource.putRawJson(json))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}
