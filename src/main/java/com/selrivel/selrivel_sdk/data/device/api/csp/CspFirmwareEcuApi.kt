/*
 * Covers firmware for the control switch panel: a status read, a multipart upload of the image and
 * a factory revert. Upload and revert return the raw ResponseBody, which the caller must close
 * after reading.
 */
package com.selrivel.selrivel_sdk.data.device.api.csp

import com.selrivel.selrivel_sdk.data.device.dto.csp.*
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface CspFirmwareEcuApi {
    @GET("CSP/status")
    suspend fun firmwareEcuStatus(): CspFirmwareEcuDto

    @Multipart
    @POST("CSP/update")
    suspend fun firmwareEcuUpdate(@Part file: MultipartBody.Part): ResponseBody

    @POST("CSP/factory")
    suspend fun revertEcuToFactory(): ResponseBody
}
