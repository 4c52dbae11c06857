/*
 * Runs raw JSON reads and writes through CspRawJsonApi on ioDispatcher, and converts each response
 * to a String with toBody.
 */
package com.selrivel.selrivel_sdk.data.device.source.csp

import com.selrivel.selrivel_sdk.data.device.api.csp.CspRawJsonApi
import com.selrivel.selrivel_sdk.utils.toBody
import com.selrivel.selrivel_sdk.utils.toRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CspRawJsonDeviceDataSource(
    private val rawJsonApi: CspRawJsonApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    /**
     * The array is spread into the API's vararg parameter in the same order, so an empty array
     * sends no arguments.
     */
    suspend fun getRawJson(requestParams: Array<String>): String = withContext(ioDispatcher) {
        rawJsonApi.getRawJson(*requestParams).toBody()
    }

    /**
     * The JSON is passed to toRequest as is and is not parsed here.
     */
    suspend fun putRawJson(json: String): String = withContext(ioDispatcher) {
        rawJsonApi.putRawJson(json.toRequest()).toBody()
    }
}
