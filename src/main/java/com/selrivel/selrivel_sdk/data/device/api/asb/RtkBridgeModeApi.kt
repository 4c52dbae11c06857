/*
 * Reads the estimation_allowed key from ECU/config and writes it by sending the same DTO wrapped
 * in EcuDto to the shared config path.
 */
package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.RtkBridgeModeDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface RtkBridgeModeApi {

    @GET("ECU/config?estimation_allowed")
    suspend fun getRtkBridgeMode(): RtkBridgeModeDto

    @PUT("config")
    suspend fun putRtkBridgeMode(@Body rtkBridgeMode: EcuDto<RtkBridgeModeDto>): EcuDto<RtkBridgeModeDto>
}
