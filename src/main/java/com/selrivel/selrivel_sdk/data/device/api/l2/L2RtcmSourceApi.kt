/*
 * Reads and writes the rtcm_src key of an L2 receiver, and the write is a PUT with an unwrapped
 * body.
 */
package com.selrivel.selrivel_sdk.data.device.api.l2

import com.selrivel.selrivel_sdk.data.device.dto.l2.*
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface L2RtcmSourceApi {
    @GET("L2/config?rtcm_src")
    suspend fun getRtcmSource(): L2RtcmSourceDto

    @PUT("L2/config")
    suspend fun putRtcmSource(@Body rtcmSource: L2RtcmSourceDto): L2RtcmSourceDto
}
