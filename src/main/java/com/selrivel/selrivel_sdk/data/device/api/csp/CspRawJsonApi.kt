/*
 * Gives raw access to any CSP key: getRawJson sends each string as a bare query name, so "a", "b"
 * gives CSP/config?a&b. Both calls return the Response unparsed, so the caller checks the status
 * itself.
 */
package com.selrivel.selrivel_sdk.data.device.api.csp

import com.selrivel.selrivel_sdk.data.device.dto.csp.*
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.QueryName
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface CspRawJsonApi {
    @GET("CSP/config")
    suspend fun getRawJson(@QueryName vararg values: String): Response<ResponseBody>

    @PUT("CSP/config")
    suspend fun putRawJson(@Body body: RequestBody): Response<ResponseBody>
}
