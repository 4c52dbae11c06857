/*
 * Gives raw access to any L2 key: each string becomes a bare query name, so "a", "b" gives
 * L2/config?a&b. Both calls return the Response unparsed, so the caller checks the status itself.
 */
package com.selrivel.selrivel_sdk.data.device.api.l2

import com.selrivel.selrivel_sdk.data.device.dto.l2.*
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.QueryName
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface L2RawJsonApi {
    @GET("L2/config")
    suspend fun getRawJson(@QueryName vararg values: String): Response<ResponseBody>

    @PUT("L2/config")
    suspend fun putRawJson(@Body body: RequestBody): Response<ResponseBody>
}
