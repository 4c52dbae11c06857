/*
 * Reads and writes the paired ID through CspPairedIdApi, running both calls on the injected
 * dispatcher via withContext so they do not block the caller's thread.
 */
package com.selrivel.selrivel_sdk.data.device.source.csp

import com.selrivel.selrivel_sdk.data.device.api.csp.CspPairedIdApi
import com.selrivel.selrivel_sdk.data.device.dto.csp.CspPairedIdDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CspPairedIdDeviceDataSource(
    private val deviceApi: CspPairedIdApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    suspend fun getPairedId(): CspPairedIdDto = withContext(ioDispatcher) {
        deviceApi.getPairedId()
    }

    /**
     * Sends the given DTO through putPairedId and returns the DTO the API responds with.
     */
    suspend fun putPairedConfig(pairedId: CspPairedIdDto): CspPairedIdDto = withContext(ioDispatcher) {
        deviceApi.putPairedId(pairedId)
    }
}
