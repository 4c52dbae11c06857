/*
 * Runs each L2DeviceApi call on ioDispatcher: config read and write, status flags, and reboot. The
 * methods keep no state beyond the API and the dispatcher. They can be called in any order, and
 * each returns the API's DTO unchanged.
 */
package com.selrivel.selrivel_sdk.data.device.source.l2

import com.selrivel.selrivel_sdk.data.device.api.l2.L2DeviceApi
import com.selrivel.selrivel_sdk.data.device.dto.l2.L2DeviceDto
import com.selrivel.selrivel_sdk.data.device.dto.l2.L2RebootDto
import com.selrivel.selrivel_sdk.data.device.dto.l2.L2StatusFlagsDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class L2DeviceConfigDeviceDataSource(
    private val deviceApi: L2DeviceApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    suspend fun getDeviceConfig(): L2DeviceDto = withContext(ioDispatcher) {
        deviceApi.getDeviceConfig()
    }

    /**
     * The returned DTO comes from the API's reply, so it may differ from the device that was sent.
     */
    suspend fun putDeviceConfig(device: L2DeviceDto): L2DeviceDto = withContext(ioDispatcher) {
        deviceApi.putDeviceConfig(device)
    }

    suspend fun getStatusFlags(): L2StatusFlagsDto = withContext(ioDispatcher) {
        deviceApi.getStatusFlags()
    }

    /**
     * Nothing here waits or retries after the reboot call returns.
     */
    suspend fun reboot(): L2RebootDto = withContext(ioDispatcher) {
        deviceApi.reboot()
    }
}
