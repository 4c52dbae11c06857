/*
 * Runs the device's ECU firmware calls off the caller's thread: each suspend method switches to
 * the injected dispatcher with withContext, makes one L2FirmwareEcuApi call, and returns its
 * result or passes on its exception.
 */
package com.selrivel.selrivel_sdk.data.device.source.l2

import com.selrivel.selrivel_sdk.data.device.api.l2.L2FirmwareEcuApi
import com.selrivel.selrivel_sdk.data.device.dto.l2.L2FirmwareEcuDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody

/**
 * The dispatcher defaults to Dispatchers.IO; passing another one changes where every call below
 * runs.
 */
class L2FirmwareEcuDeviceDataSource(
    private val firmwareApi: L2FirmwareEcuApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    suspend fun firmwareStatus(): L2FirmwareEcuDto = withContext(ioDispatcher) {
        firmwareApi.firmwareEcuStatus()
    }

    /**
     * Declared as Unit, so the block's last value is not passed back to the caller.
     */
    suspend fun firmwareUpdate(file: MultipartBody.Part): Unit = withContext(ioDispatcher) {
        firmwareApi.firmwareEcuUpdate(file)
    }

    suspend fun revertToFactory(): Unit = withContext(ioDispatcher) {
        firmwareApi.revertEcuToFactory()
    }
}
