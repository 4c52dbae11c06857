/*
 * Covers firmware status, multipart image upload and factory revert for L2 receivers. Upload and
 * revert declare no return value, so the reply body is dropped and a failure shows only as a
 * thrown exception.
 */
package com.selrivel.selrivel_sdk.data.device.api.l2

import com.selrivel.selrivel_sdk.data.device.dto.l2.*
import okhttp3.MultipartBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface L2FirmwareEcuApi {
    @GET("L2/status")
    suspend fun firmwareEcuStatus(): L2FirmwareEcuDto

    @Multipart
    @POST("L2/update")
    suspend fun firmwareEcuUpdate(@Part file: MultipartBody.Part)

    @POST("L2/factory")
    suspend fun revertEcuToFactory()
}
