/*
 * Exposes Wi-Fi credential reads and writes from CspWifiCredentialsApi as suspend calls that run
 * on ioDispatcher. ioDispatcher defaults to Dispatchers.IO and can be replaced through the
 * constructor.
 */
package com.selrivel.selrivel_sdk.data.device.source.csp

import com.selrivel.selrivel_sdk.data.device.api.csp.CspWifiCredentialsApi
import com.selrivel.selrivel_sdk.data.device.dto.csp.CspWifiCredentialsDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CspWifiCredentialsDeviceDataSource(
    private val wifiApi: CspWifiCredentialsApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    /**
     * Any exception the API throws is rethrown by withContext to the caller.
     */
    suspend fun getWifiCredentials(): CspWifiCredentialsDto = withContext(ioDispatcher) {
        wifiApi.getWifiCredentials()
    }

    /**
     * Returns the DTO the API gives back for the write, not the argument that was passed in.
     */
    suspend fun putWifiCredentials(
        wifiCredentials: CspWifiCredentialsDto,
    ): CspWifiCredentialsDto = withContext(ioDispatcher) {
        wifiApi.putWifiCredentials(wifiCredentials)
    }
}
