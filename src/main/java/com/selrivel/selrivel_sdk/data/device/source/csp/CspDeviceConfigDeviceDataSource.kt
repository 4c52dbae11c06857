/*
 * Forwards device configuration, status-flag and reboot requests to CspDeviceApi, running each
 * call inside withContext on the injected dispatcher so callers can suspend without blocking their
 * own thread. Results and exceptions from the API pass straight through to the caller.
 */
package com.selrivel.selrivel_sdk.data.device.source.csp

import com.selrivel.selrivel_sdk.data.device.api.csp.CspDeviceApi
import com.selrivel.selrivel_sdk.data.device.dto.csp.CspDeviceDto
import com.selrivel.selrivel_sdk.data.device.dto.csp.CspRebootDto
import com.selrivel.selrivel_sdk.data.device.dto.csp.CspStatusFlagsDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CspDeviceConfigDeviceDataSource(
    private val deviceApi: CspDeviceApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    suspend fun getDeviceConfig(): CspDeviceDto = withContext(ioDispatcher) {
        deviceApi.getDeviceConfig()
    }

    /**
     * The returned DTO is the one the API call produces for the submitted device.
     */
    suspend fun putDeviceConfig(device: CspDeviceDto): CspDeviceDto = withContext(ioDispatcher) {
        deviceApi.putDeviceConfig(device)
    }

    suspend fun getStatusFlags(): CspStatusFlagsDto = withContext(ioDispatcher) {
        deviceApi.getStatusFlags()
    }

    suspend fun reboot(): CspRebootDto = withContext(ioDispatcher) {
        deviceApi.reboot()
    }
}
