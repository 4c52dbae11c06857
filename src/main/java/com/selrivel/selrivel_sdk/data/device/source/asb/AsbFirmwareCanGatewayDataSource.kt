/*
 * Queries the CAN gateway firmware status and uploads a firmware image as a multipart part. Both
 * calls go through AsbFirmwareCanGatewayApi on the injected dispatcher.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbFirmwareCanGatewayApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbFirmwareCanGatewayDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody

internal class AsbFirmwareCanGatewayDataSource(
    private val firmwareApi: AsbFirmwareCanGatewayApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    suspend fun firmwareStatus(): AsbFirmwareCanGatewayDto =
        withContext(ioDispatcher) {
            firmwareApi.firmwareCanGatewayStatus()
        }

    /**
     * The API result is discarded and the method returns Unit. A caller learns that the upload
     * succeeded only because no exception was thrown, and can call firmwareStatus afterwards.
     */
    suspend fun firmwareUpdate(file: MultipartBody.Part) {
        withContext(ioDispatcher) {
            firmwareApi.firmwareCanGatewayUpdate(file)
        }
    }
}
