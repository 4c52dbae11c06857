/*
 * Passes raw JSON text to and from the device API on the IO dispatcher. Reads spread the parameter
 * array into the API's varargs, and writes convert the string with toRequest first. Both convert
 * the response to a string with toBody.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbRawJsonApi
import com.selrivel.selrivel_sdk.utils.toBody
import com.selrivel.selrivel_sdk.utils.toRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AsbRawJsonDeviceDataSource(
    private val rawJsonApi: AsbRawJsonApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun getRawJson(page: String, requestParams: Array<String>): String {
        return withContext(ioDispatcher) {
            // Each array element becomes a separate vararg, so an empty array sends no extra
            // parameters.
            val response = rawJsonApi.getRawJson(page, *requestParams)
            response.toBody()
        }
    }

    suspend fun putRawJson(json: String): String {
        return withContext(ioDispatcher) {
            val body = json.toRequest()
            val response = rawJsonApi.putRawJson(body)
            response.toBody()
        }
    }
}
