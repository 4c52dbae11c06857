/*
 * Runs Wi-Fi credential reads and writes on the injected dispatcher, which defaults to
 * Dispatchers.IO, and keeps no state between calls.
 */
package com.selrivel.selrivel_sdk.data.device.source.l2

import com.selrivel.selrivel_sdk.data.device.api.l2.L2WifiCredentialsApi
import com.selrivel.selrivel_sdk.data.device.dto.l2.*
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class L2WifiCredentialsDeviceDataSource(
    private val wifiApi: L2WifiCredentialsApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun getWifiCredentials(): L2WifiCredentialsDto =
        withContext(ioDispatcher) { wifiApi.getWifiCredentials() }

    /**
     * The DTO is sent and returned bare, with no EcuDto envelope; the result is the API's answer.
     */
    suspend fun putWifiCredentials(wifiCredentials: L2WifiCredentialsDto): L2WifiCredentialsDto =
        withContext(ioDispatcher) { wifiApi.putWifiCredentials(wifiCredentials) }
}
