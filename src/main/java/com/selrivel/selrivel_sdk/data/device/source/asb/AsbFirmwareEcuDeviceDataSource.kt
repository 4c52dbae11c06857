/*
 * Runs the ECU firmware API calls for status, update upload and factory revert on an injected
 * dispatcher, IO by default, so callers may invoke them from any coroutine context.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbFirmwareEcuApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.*
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AsbFirmwareEcuDeviceDataSource(
    private val firmwareApi: AsbFirmwareEcuApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun firmwareStatus(): AsbFirmwareEcuDto =
        withContext(ioDispatcher) { firmwareApi.firmwareEcuStatus() }

    /**
     * The caller builds the multipart part, and the raw ResponseBody comes back unread.
     */
    suspend fun firmwareUpdate(file: MultipartBody.Part): ResponseBody =
        withContext(ioDispatcher) { firmwareApi.firmwareEcuUpdate(file) }

    suspend fun revertToFactory(): ResponseBody =
        withContext(ioDispatcher) { firmwareApi.revertEcuToFactory() }
}
