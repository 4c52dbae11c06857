package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.*
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/**
 * Rover (NTRIP client) and base (NTRIP server) settings are separate keys of the ECU section.
 */
interface AsbNtripApi {
    @GET("ECU/config?ntrip_addr&ntrip_port&ntrip_mount&ntrip_auth")
    suspend fun getRoverNtrip(): AsbNtripRoverDto

    @PUT("config")
    suspend fun setRoverNtrip(@Body ntrip: EcuDto<AsbNtripRoverDto>): EcuDto<AsbNtripRoverDto>

    @GET("ECU/config?ntrips_addr&ntrips_port&ntrips_mount&ntrips_auth")
    suspend fun getBaseNtrip(): AsbNtripBaseDto

    @PUT("config")
    suspend fun setBaseNtrip(@Body ntrip: EcuDto<AsbNtripBaseDto>): EcuDto<AsbNtripBaseDto>
}
