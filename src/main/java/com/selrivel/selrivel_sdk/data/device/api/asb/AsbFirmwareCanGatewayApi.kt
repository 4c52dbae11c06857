/*
 * Retrofit endpoints for the gateway firmware under GW/: one reads a status DTO, the other uploads
 * a multipart file part and returns the raw ResponseBody without JSON conversion.
 */
package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbFirmwareCanGatewayDto
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface AsbFirmwareCanGatewayApi {
    @GET("GW/status")
    suspend fun firmwareCanGatewayStatus(): AsbFirmwareCanGatewayDto

    @Multipart
    @POST("GW/update")
    suspend fun firmwareCanGatewayUpdate(@Part file: MultipartBody.Part): ResponseBody
}
