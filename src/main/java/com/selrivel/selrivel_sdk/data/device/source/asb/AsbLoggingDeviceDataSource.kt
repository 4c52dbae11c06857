/*
 * Sends logging settings to a device by wrapping one parameter/value pair in an "ECU" JSON object
 * and passing it to AsbLoggingApi.putRawJson. Each public method switches to ioDispatcher, builds
 * its body through requestBody, and returns the response's isSuccessful flag. The class keeps no
 * state between calls.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbLoggingApi
import com.selrivel.selrivel_sdk.utils.toRequest

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.RequestBody

class AsbLoggingDeviceDataSource constructor(
    private val rawJsonApi: AsbLoggingApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    /**
     * The two "all" switches send the number 1, while the per-level methods below send the string
     * "*".
     */
    suspend fun disableAllLogging(): Boolean = withContext(ioDispatcher) {
        val json = requestBody(param = "set_log_all_dis", value = "1")
        // An unsuccessful response yields false rather than an exception.
        return@withContext rawJsonApi.putRawJson(json).isSuccessful
    }

    suspend fun enableAllLogging(): Boolean = withContext(ioDispatcher) {
        val json = requestBody(param = "set_log_all_def", value = "1")
        return@withContext rawJsonApi.putRawJson(json).isSuccessful
    }

    suspend fun disableLogging(): Boolean = withContext(ioDispatcher) {
        // The value carries its own quotes because requestBody inserts it unquoted, so this yields
        // {"ECU":{"set_logn_msg":"*"}}.
        val json = requestBody(param = "set_logn_msg", value = "\"*\"")
        return@withContext rawJsonApi.putRawJson(json).isSuccessful
    }

    suspend fun enableErrorLogging(): Boolean = withContext(ioDispatcher) {
        val json = requestBody(param = "set_loge_msg", value = "\"*\"")
        return@withContext rawJsonApi.putRawJson(json).isSuccessful
    }

    suspend fun enableWarningLogging(): Boolean = withContext(ioDispatcher) {
        val json = requestBody(param = "set_logw_msg", value = "\"*\"")
        return@withContext rawJsonApi.putRawJson(json).isSuccessful
    }

    suspend fun enableInfoLogging(): Boolean = withContext(ioDispatcher) {
        val json = requestBody(param = "set_logi_msg", value = "\"*\"")
        return@withContext rawJsonApi.putRawJson(json).isSuccessful
    }

    suspend fun enableDebugLogging(): Boolean = withContext(ioDispatcher) {
        val json = requestBody(param = "set_logd_msg", value = "\"*\"")
        return@withContext rawJsonApi.putRawJson(json).isSuccessful
    }

    suspend fun enableVerboseLogging(): Boolean = withContext(ioDispatcher) {
        val json = requestBody(param = "set_logv_msg", value = "\"*\"")
        return@withContext rawJsonApi.putRawJson(json).isSuccessful
    }

    /**
     * Param and value are placed into the template without escaping, so value must already be a
     * valid JSON literal and param must contain no quotes.
     */
    private fun requestBody(param: String, value: String): RequestBody =
        """
            {
                "ECU":
                {
                    "$param": $value
                }
            }
        """.trimIndent().toRequest()
}
