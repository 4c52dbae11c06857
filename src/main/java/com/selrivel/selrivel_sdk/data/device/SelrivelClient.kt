package com.selrivel.selrivel_sdk.data.device

import com.selrivel.Logger
import com.selrivel.model.VersionRest
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.internal.platform.Platform
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

object SelrivelClient {

    private val contentType = "application/json".toMediaType()

    /**
     * Unknown response keys are skipped, default values are written out, and null properties are
     * left out of request bodies instead of being sent as null.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
        explicitNulls = false
    }

    /**
     * Port of the device's REST API; a setting so that a local stand-in can take another port.
     */
    @Volatile
    var devicePort: Int = 8888

    private const val MAX_REQUESTS_LIMIT = 16
    private const val MAX_REQUESTS_PER_HOST = 2

    private const val ALIVE_DURATION = 30L
    private const val IDLE_CONNECTIONS = 0

    private var httpFileLogger: Logger? = null

    /**
     * At most 16 calls run at once overall and at most 2 per host; any further calls wait in this
     * dispatcher's queue.
     */
    private val dispatcher = Dispatcher().apply {
        maxRequests = MAX_REQUESTS_LIMIT
        maxRequestsPerHost = MAX_REQUESTS_PER_HOST
    }

    /**
     * Property initializers run in declaration order, so dispatcher must stay declared above this
     * line or building the client fails.
     */
    private val okHttpClient: OkHttpClient = OkHttpClient.Builder().apply {
        dispatcher(dispatcher)
        // With zero idle connections allowed, the pool keeps no idle connection for reuse by later
        // calls.
        connectionPool(ConnectionPool(IDLE_CONNECTIONS, ALIVE_DURATION, TimeUnit.SECONDS))
        addInterceptor(createLoggingInterceptor())
    }.build()

    fun <T> buildService(ip: String, service: Class<T>, versionRest: VersionRest = VersionRest.V1_0): T =
        createRetrofit(ip, versionRest).create(service)

    fun setHttpFileLogger(fileLogger: Logger) {
        httpFileLogger = fileLogger
    }

    private fun createRetrofit(ip: String, versionRest: VersionRest) =
        Retrofit.Builder()
            .baseUrl(getBaseUrl(ip, versionRest))
            .client(okHttpClient)
            .addConverterFactory(json.asConverterFactory(contentType))
            .build()

    /**
     * The trailing slash gives the base URL the closing "/" Retrofit requires, so relative paths
     * such as "GW/status" resolve under the version segment; host() throws
     * IllegalArgumentException for a string that is not a valid host.
     */
    private fun getBaseUrl(ip: String, versionRest: VersionRest): HttpUrl {
        val urlBuilder = HttpUrl.Builder()
            .scheme("http")
            .host(ip)
            .port(devicePort)
            .addPathSegments("api/${versionRest.getVersionPath()}/")
        return urlBuilder.build()
    }

    private fun createLoggingInterceptor(): HttpLoggingInterceptor {
        val loggingInterceptor = HttpLoggingInterceptor(createFileLogger())
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        return loggingInterceptor
    }

    private fun createFileLogger(): HttpLoggingInterceptor.Logger {
        // httpFileLogger is read on each message, so a logger set after the client was built still
        // gets later lines; blank lines go to neither output.
        return HttpLoggingInterceptor.Logger { message ->
            if (message.isNotBlank()) {
                httpFileLogger?.logEvent(message)
                Platform.get().log(message)
            }
        }
    }
}
