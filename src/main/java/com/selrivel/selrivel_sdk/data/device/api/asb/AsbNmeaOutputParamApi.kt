/*
 * Reads and writes seven NMEA output keys: the GET names each *_out2_fr key as a bare query
 * parameter on ECU/config, and the PUT wraps the same DTO in EcuDto for the shared config path.
 */
package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbNmeaOutputParamDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface AsbNmeaOutputParamApi {

    @GET("ECU/config?gga_out2_fr&rmc_out2_fr&vtg_out2_fr&zda_out2_fr&gst_out2_fr&gsa_out2_fr&gsv_out2_fr")
    suspend fun getNmeaOutputParam(): AsbNmeaOutputParamDto

    @PUT("config")
    suspend fun putNmeaOutputParam(@Body nmeaOutput: EcuDto<AsbNmeaOutputParamDto>): EcuDto<AsbNmeaOutputParamDto>
}
