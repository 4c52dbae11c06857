/*
 * Reads the nmea_out_enable and nmea_out_br keys from ECU/config by bare query names, and writes
 * them by sending the same DTO wrapped in EcuDto to the shared config path.
 */
package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbNmeaOutputDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface AsbNmeaOutputApi {

    @GET("ECU/config?nmea_out_enable&nmea_out_br")
    suspend fun getNmeaOutput(): AsbNmeaOutputDto

    @PUT("config")
    suspend fun putNmeaOutput(@Body nmeaOutput: EcuDto<AsbNmeaOutputDto>): EcuDto<AsbNmeaOutputDto>
}
