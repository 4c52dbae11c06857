/*
 * Reads and writes raw JSON on the device through the API, with each call run on an injected
 * dispatcher so callers can suspend from any context.
 */
package com.selrivel.selrivel_sdk.data.device.source.l2

import com.selrivel.selrivel_sdk.data.device.api.l2.L2RawJsonApi
import com.selrivel.selrivel_sdk.utils.toBody
import com.selrivel.selrivel_sdk.utils.toRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class L2RawJsonDeviceDataSource(
    private val rawJsonApi: L2RawJsonApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    suspend fun getRawJson(vararg requestParams: String): String {
        return withContext(ioDispatcher) {
            // The spread operator passes each parameter as its own value, and toBody turns the
            // response into the returned String.
            rawJsonApi.getRawJson(values = *requestParams).toBody()
        }
    }

    suspend fun putRawJson(json: String): String {
        return withContext(ioDispatcher) {
            // The JSON text must be wrapped as a request body by toRequest before it is sent.
            val body = json.toRequest()
            rawJsonApi.putRawJson(body = body).toBody()
        }
    }

}
