/*
 * Runs each Wi-Fi credential read and write on an injected coroutine dispatcher, the IO pool by
 * default, and passes it straight to the API object without changing the request or the result.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbWifiCredentialsApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbWifiCredentialsDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AsbWifiCredentialsDeviceDataSource(
    private val wifiApi: AsbWifiCredentialsApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    /**
     * The expression body infers the return type from the API call, so the caller gets exactly
     * what getWifiCredentials returns.
     */
    suspend fun getWifiCredentials() =
        withContext(ioDispatcher) {
            wifiApi.getWifiCredentials()
        }

    suspend fun putWifiCredentials(wifiCredentials: EcuDto<AsbWifiCredentialsDto>) =
        withContext(ioDispatcher) {
            wifiApi.putWifiCredentials(wifiCredentials)
        }
}
