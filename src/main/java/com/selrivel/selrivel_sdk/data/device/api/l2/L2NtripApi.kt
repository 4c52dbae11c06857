/*
 * Holds two NTRIP setups: rover keys with the ntrip_ prefix and base keys with ntrips_. Each setup
 * is read as address, port, mount point and auth in one call. The setters PUT the matching DTO
 * unwrapped to the L2 config path.
 */
package com.selrivel.selrivel_sdk.data.device.api.l2

import com.selrivel.selrivel_sdk.data.device.dto.l2.*
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface L2NtripApi {
    @GET("L2/config?ntrip_addr&ntrip_port&ntrip_mount&ntrip_auth")
    suspend fun getRoverNtrip(): L2NtripRoverDto

    @PUT("L2/config")
    suspend fun setRoverNtrip(@Body ntrip: L2NtripRoverDto): L2NtripRoverDto

    @GET("L2/config?ntrips_addr&ntrips_port&ntrips_mount&ntrips_auth")
    suspend fun getBaseNtrip(): L2NtripBaseDto

    @PUT("L2/config")
    suspend fun setBaseNtrip(@Body ntrip: L2NtripBaseDto): L2NtripBaseDto
}
