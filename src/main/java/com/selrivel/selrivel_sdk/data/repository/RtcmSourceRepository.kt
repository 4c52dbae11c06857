/*
 * Contract for reading and writing the RTCM correction source as a RtcmSource model, each wrapped
 * in Result.
 */
package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.RtcmSource

interface RtcmSourceRepository : DeviceRepository {

    suspend fun getRtcmSource(): Result<RtcmSource>

    suspend fun setRtcmSource(rtcmSource: RtcmSource): Result<RtcmSource>
}
