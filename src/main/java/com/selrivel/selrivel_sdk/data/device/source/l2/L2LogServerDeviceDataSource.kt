/*
 * Reads and writes the device's log server setting, running each L2LogServerApi call on the
 * injected dispatcher.
 */
package com.selrivel.selrivel_sdk.data.device.source.l2

import com.selrivel.selrivel_sdk.data.device.api.l2.L2LogServerApi
import com.selrivel.selrivel_sdk.data.device.dto.l2.L2LogServerDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class L2LogServerDeviceDataSource(
    private val logServerApi: L2LogServerApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * The return type is inferred from the API call, so changing that signature changes this one
     * too.
     */
    suspend fun getLogServer() = withContext(ioDispatcher) {
        logServerApi.getLogServer()
    }

    /**
     * Sends the given DTO to the API call unchanged and returns whatever that call returns.
     */
    suspend fun putLogServer(logServer: L2LogServerDto) = withContext(ioDispatcher) {
        logServerApi.putLogServer(logServer)
    }
}
