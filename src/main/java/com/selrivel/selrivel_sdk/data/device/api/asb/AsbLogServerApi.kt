/*
 * Reads the log server's IP and port keys from the ECU section and writes them back wrapped in
 * EcuDto.
 */
package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.*
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface AsbLogServerApi {
    @GET("ECU/config?log_srv_ip&log_srv_port")
    suspend fun getLogServer(): AsbLogServerDto

    @PUT("config")
    suspend fun putLogServer(@Body logServer: EcuDto<AsbLogServerDto>): EcuDto<AsbLogServerDto>
}
