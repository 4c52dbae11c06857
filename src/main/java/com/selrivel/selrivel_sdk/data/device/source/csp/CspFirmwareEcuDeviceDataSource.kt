/*
 * Passes ECU firmware status, upload and factory-revert requests to CspFirmwareEcuApi, switching
 * each call to the injected dispatcher with withContext. The upload and revert calls return the
 * raw OkHttp ResponseBody, so the caller owns that body and must read or close it.
 */
package com.selrivel.selrivel_sdk.data.device.source.csp

import com.selrivel.selrivel_sdk.data.device.api.csp.CspFirmwareEcuApi
import com.selrivel.selrivel_sdk.data.device.dto.csp.CspFirmwareEcuDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.ResponseBody

internal class CspFirmwareEcuDeviceDataSource(
    private val firmwareApi: CspFirmwareEcuApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    suspend fun firmwareStatus(): CspFirmwareEcuDto = withContext(ioDispatcher) {
        firmwareApi.firmwareEcuStatus()
    }

    /**
     * The multipart part is built by the caller and handed on as is.
     */
    suspend fun firmwareUpdate(file: MultipartBody.Part): okhttp3.ResponseBody =
        withContext(ioDispatcher) {
            firmwareApi.firmwareEcuUpdate(file)
        }

    suspend fun revertToFactory(): ResponseBody = withContext(ioDispatcher) {
        firmwareApi.revertEcuToFactory()
    }
}
