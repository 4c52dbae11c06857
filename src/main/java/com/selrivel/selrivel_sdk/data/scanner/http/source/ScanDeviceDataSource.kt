/*
 * Runs the two identity requests of ScanDeviceApi on an I/O dispatcher that the constructor lets
 * callers replace. One request uses the v1.0 path, the other the unversioned path.
 */
package com.selrivel.selrivel_sdk.data.scanner.http.source

import com.selrivel.selrivel_sdk.data.scanner.dto.ScanDeviceDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ScanDeviceDataSource(
    private val api: ScanDeviceApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    suspend fun getDeviceL2(): ScanDeviceDto = withContext(ioDispatcher) { api.getDeviceL2() }

    suspend fun getDevice(): ScanDeviceDto = withContext(ioDispatcher) { api.getDevice() }
}
