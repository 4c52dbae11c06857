/*
 * Retrofit interface for one GET request to the base URL, returning the raw response.
 */
package com.lanvilin.data.network

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET

/**
 * Reachability check against [com.lanvilin.data.BuildConfig.PING_URL].
 */
interface PingService {

    @GET(".")
    suspend fun checkConnection(): Response<ResponseBody>
}
