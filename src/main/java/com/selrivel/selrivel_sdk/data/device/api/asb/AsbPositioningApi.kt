/*
 * Reads and writes two ECU keys, fix types and GNSS mode: each has a GET naming only that key and
 * a PUT of the same DTO in EcuDto.
 */
package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.*
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface AsbPositioningApi {
    @GET("ECU/config?fix_types")
    suspend fun getFixTypes(): AsbFixTypeDto

    @PUT("config")
    suspend fun setFixTypes(@Body fixType: EcuDto<AsbFixTypeDto>): EcuDto<AsbFixTypeDto>

    @GET("ECU/config?gnss_mode")
    suspend fun getSatelliteSet(): AsbSatellitesDto

    @PUT("config")
    suspend fun setSatelliteSet(@Body satellites: EcuDto<AsbSatellitesDto>): EcuDto<AsbSatellitesDto>
}
