/*
 * Reads the band and rate keys of the ECU section and writes the same config back in EcuDto
 * through the shared config path.
 */
package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.*
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface AsbImuWitmotionApi {
    @GET("ECU/config?wm_band&wm_rate")
    suspend fun getImuConfig(): AsbImuWitmotionConfigDto

    @PUT("config")
    suspend fun putImuConfig(@Body config: EcuDto<AsbImuWitmotionConfigDto>): EcuDto<AsbImuWitmotionConfigDto>
}
