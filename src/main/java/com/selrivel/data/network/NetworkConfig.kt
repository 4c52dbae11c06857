package com.selrivel.data.network

import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * Addresses of the public lookup services; settings, so a host app or a test can point them
 * elsewhere before the repositories are created.
 */
object NetworkConfig {
    var geoidBaseUrl: String = "https://geodesy.noaa.gov/api/geoid/"
    var geomagneticBaseUrl: String = "https://www.ngdc.noaa.gov/geomag-web/calculators/"
    var geomagneticKey: String = ""

    private val json = Json { ignoreUnknownKeys = true }

    internal fun <T> createApi(baseUrl: String, api: Class<T>): T =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(OkHttpClient())
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(api)
}
