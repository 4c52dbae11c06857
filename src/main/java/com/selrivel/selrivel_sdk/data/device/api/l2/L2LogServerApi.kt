/*
 * Reads the log server IP and port of an L2 receiver in one call and writes them back unwrapped to
 * the L2 config path.
 */
package com.selrivel.selrivel_sdk.data.device.api.l2

import com.selrivel.selrivel_sdk.data.device.dto.l2.*
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface L2LogServerApi {
    @GET("L2/config?log_srv_ip&log_srv_port")
    suspend fun getLogServer(): L2LogServerDto

    @PUT("L2/config")
    suspend fun putLogServer(@Body logServer: L2LogServerDto): L2LogServerDto
}
