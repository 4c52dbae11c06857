/*
 * Reads and writes the RTCM source setting through the API, with each call running on the IO
 * dispatcher.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbRtcmSourceApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbRtcmSourceDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AsbRtcmSourceDeviceDataSource(
    private val rtcmApi: AsbRtcmSourceApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    /**
     * A null from the API is returned as is, so the caller has to handle a missing source.
     */
    suspend fun getRtcmSource(): AsbRtcmSourceDto? {
        return withContext(ioDispatcher) {
            rtcmApi.getRtcmSource()
        }
    }

    /**
     * Returns the EcuDto the API replies with.
     */
    suspend fun putRtcmSource(rtcmSource: EcuDto<AsbRtcmSourceDto>): EcuDto<AsbRtcmSourceDto> {
        return withContext(ioDispatcher) {
            rtcmApi.putRtcmSource(rtcmSource)
        }
    }
}
