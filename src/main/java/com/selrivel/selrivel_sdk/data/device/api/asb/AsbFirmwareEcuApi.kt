package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.*
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/**
 * Firmware of the ECU: status, multipart upload and a return to the factory image.
 */
interface AsbFirmwareEcuApi {
    @GET("ECU/status")
    suspend fun firmwareEcuStatus(): AsbFirmwareEcuDto

    @Multipart
    @POST("ECU/update")
    suspend fun firmwareEcuUpdate(@Part file: MultipartBody.Part): ResponseBody

    @POST("ECU/factory")
    suspend fun revertEcuToFactory(): ResponseBody
}
