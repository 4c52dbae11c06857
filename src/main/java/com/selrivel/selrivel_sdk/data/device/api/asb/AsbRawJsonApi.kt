package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.*
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Path
import retrofit2.http.QueryName
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/**
 * Raw reads name the section (page) and the keys; the answer is returned as text.
 */
interface AsbRawJsonApi {
    @GET("{page}/config")
    suspend fun getRawJson(@Path("page") page: String, @QueryName vararg values: String): Response<ResponseBody>

    @PUT("config")
    suspend fun putRawJson(@Body body: RequestBody): Response<ResponseBody>
}
