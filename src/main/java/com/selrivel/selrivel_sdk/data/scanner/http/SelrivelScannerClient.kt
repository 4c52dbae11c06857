/*
 * Builds Retrofit services for scan probes. Every service shares one OkHttp client, whose 2-second
 * connect and read timeouts keep an unanswered address from holding a probe long. They also share
 * a JSON reader that ignores unknown keys. makeRepository wraps the service for one address in a
 * DeviceProvider.
 */
package com.selrivel.selrivel_sdk.data.scanner.http

import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.scanner.http.source.ScanDeviceApi
import com.selrivel.selrivel_sdk.data.scanner.http.source.ScanDeviceDataSource
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * Short-timeout client for probing addresses while scanning.
 */
object SelrivelScannerClient {

    private const val PROBE_TIMEOUT_SECONDS = 2L

    val deviceScannerJson = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    private val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(PROBE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .readTimeout(PROBE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .build()

    /**
     * Creates a new Retrofit for each address because the base URL differs per device; the port
     * always comes from SelrivelClient.devicePort.
     */
    fun buildService(deviceIp: String): ScanDeviceApi =
        Retrofit.Builder()
            .baseUrl(
                HttpUrl.Builder().scheme("http").host(deviceIp).port(SelrivelClient.devicePort).build()
            )
            .client(okHttpClient)
            .addConverterFactory(deviceScannerJson.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(ScanDeviceApi::class.java)
}

internal fun String.makeRepository(): DeviceProvider =
    DeviceProvider(this, ScanDeviceDataSource(SelrivelScannerClient.buildService(this)))
