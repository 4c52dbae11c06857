/*
 * Reads the RTCM source key of the ECU section, whose answer may be null, and writes it back
 * wrapped in EcuDto.
 */
package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.*
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface AsbRtcmSourceApi {
    @GET("ECU/config?rtcm_src")
    suspend fun getRtcmSource(): AsbRtcmSourceDto?

    @PUT("config")
    suspend fun putRtcmSource(@Body rtcmSource: EcuDto<AsbRtcmSourceDto>): EcuDto<AsbRtcmSourceDto>
}
