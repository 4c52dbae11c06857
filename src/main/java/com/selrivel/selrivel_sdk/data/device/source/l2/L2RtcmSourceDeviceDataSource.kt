/*
 * Moves RTCM source reads and writes onto the injected I/O dispatcher, with one API call per
 * method and no state kept between calls.
 */
package com.selrivel.selrivel_sdk.data.device.source.l2

import com.selrivel.selrivel_sdk.data.device.api.l2.L2RtcmSourceApi
import com.selrivel.selrivel_sdk.data.device.dto.l2.*
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class L2RtcmSourceDeviceDataSource(
    private val rtcmApi: L2RtcmSourceApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun getRtcmSource(): L2RtcmSourceDto =
        withContext(ioDispatcher) { rtcmApi.getRtcmSource() }

    /**
     * The write takes and returns a plain L2RtcmSourceDto, without the EcuDto wrapper used by the
     * ASB sources.
     */
    suspend fun putRtcmSource(rtcmSource: L2RtcmSourceDto): L2RtcmSourceDto =
        withContext(ioDispatcher) { rtcmApi.putRtcmSource(rtcmSource) }
}
