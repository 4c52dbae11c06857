/*
 * Builds Retrofit services for a device given by IP and port. They all share one OkHttp client
 * with five-minute connect, read and write timeouts and a kotlinx JSON converter. Log lines go to
 * whatever logger setHttpFileLogger last stored; before that call they are dropped.
 */
package com.selrivel.selrivel_sdk.data.device

import com.selrivel.Logger
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * Client for firmware uploads: long timeouts, and only headers are logged so the firmware file
 * does not end up in the HTTP log.
 */
object SelrivelFirmwareClient {

    private const val UPLOAD_TIMEOUT_MINUTES = 5L

    /**
     * Unknown response keys are skipped, default values are sent, and null properties are left out
     * of request bodies.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
        explicitNulls = false
    }

    private var httpFileLogger: Logger? = null

    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(UPLOAD_TIMEOUT_MINUTES, TimeUnit.MINUTES)
        .readTimeout(UPLOAD_TIMEOUT_MINUTES, TimeUnit.MINUTES)
        .writeTimeout(UPLOAD_TIMEOUT_MINUTES, TimeUnit.MINUTES)
        .addInterceptor(HttpLoggingInterceptor { message ->
            if (message.isNotBlank()) httpFileLogger?.logEvent(message)
        }.apply { level = HttpLoggingInterceptor.Level.HEADERS })
        .build()

    /**
     * A new Retrofit is built per call over plain HTTP; the base path ends in a slash so relative
     * endpoints such as config resolve under api/v1.0.
     */
    fun <T> buildService(ip: String, port: Int, service: Class<T>): T =
        Retrofit.Builder()
            .baseUrl(HttpUrl.Builder().scheme("http").host(ip).port(port).addPathSegments("api/v1.0/").build())
            .client(okHttpClient)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(service)

    fun setHttpFileLogger(fileLogger: Logger) {
        httpFileLogger = fileLogger
    }
}
