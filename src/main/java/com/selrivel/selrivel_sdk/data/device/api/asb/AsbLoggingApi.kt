package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.*
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/**
 * Logging switches are written as raw JSON; only the HTTP status is looked at.
 */
interface AsbLoggingApi {
    @PUT("config")
    suspend fun putRawJson(@Body body: RequestBody): Response<ResponseBody>
}
