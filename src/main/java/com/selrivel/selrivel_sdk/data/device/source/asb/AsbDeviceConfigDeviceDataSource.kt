/*
 * Wraps AsbDeviceApi so that reading and writing the device configuration, reading status flags
 * and rebooting each run on the injected dispatcher. Every result is passed straight back to the
 * suspended caller.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbDeviceApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbDeviceDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbRebootDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbStatusFlagsDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AsbDeviceConfigDeviceDataSource(
    private val deviceApi: AsbDeviceApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    suspend fun getDeviceConfig(): AsbDeviceDto = withContext(ioDispatcher) {
        deviceApi.getDeviceConfig()
    }

    /**
     * The request and the response both use the EcuDto wrapper, while getDeviceConfig returns a
     * bare AsbDeviceDto. A configuration that was read must therefore be wrapped before it is sent
     * back.
     */
    suspend fun putDeviceConfig(device: EcuDto<AsbDeviceDto>): EcuDto<AsbDeviceDto> =
        withContext(ioDispatcher) {
            deviceApi.putDeviceConfig(device)
        }

    suspend fun getStatusFlags(): AsbStatusFlagsDto = withContext(ioDispatcher) {
        deviceApi.getStatusFlags()
    }

    /**
     * Returns what the API reports for the reboot request. A failure surfaces as an exception
     * thrown from the call, not as a return value.
     */
    suspend fun reboot(): EcuDto<AsbRebootDto> = withContext(ioDispatcher) {
        deviceApi.reboot()
    }
}
