/*
 * Reads and writes the ASB log server setting as suspend calls, moving each logServerApi request
 * onto ioDispatcher, which is Dispatchers.IO unless injected.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbLogServerApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbLogServerDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AsbLogServerDeviceDataSource(
    private val logServerApi: AsbLogServerApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun getLogServer(): AsbLogServerDto =
        withContext(ioDispatcher) {
            logServerApi.getLogServer()
        }

    /**
     * The write sends the value wrapped in an EcuDto and returns the EcuDto the API answers with;
     * failures from the API reach the caller uncaught.
     */
    suspend fun putLogServer(logServer: EcuDto<AsbLogServerDto>): EcuDto<AsbLogServerDto> =
        withContext(ioDispatcher) {
            logServerApi.putLogServer(logServer)
        }
}
