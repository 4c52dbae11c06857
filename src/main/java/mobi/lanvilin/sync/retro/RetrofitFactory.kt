/*
 * Keeps one process-wide base URL and token supplier, set by init, and builds a new Retrofit
 * service from them each time valueRateMapApi is read. Every built client gets 10-second connect
 * and read timeouts, a header interceptor that rebuilds the headers of each request, and logging
 * to Logcat. Because init replaces this shared state, each client reflects whichever init ran last
 * before it was built.
 */
package mobi.lanvilin.sync.retro

import android.util.Log
import mobi.lanvilin.sync.retro.api.IValueRateUploadingService
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

object RetrofitFactory {

    private const val AUTH_PREFIX = "Bearer"
    private const val UTF_8 = "utf-8"
    private const val CONTENT_TYPE_JSON = "application/json"

    const val CONTENT_TYPE_OCTET_STREAM = "application/octet-stream"
    const val CONTENT_TYPE_MULTI_PART_FORM_DATA = "multipart/form-data"

    private const val CONNECT_TIMEOUT_MS = 10_000L
    private const val READ_TIMEOUT_MS = 10_000L

    const val HEADER_CONTENT_TYPE = "Content-Type"
    const val HEADER_ACCEPT = "Accept"
    const val CONTENT_TEXT = "text/plain"

    const val CONTENT_TYPE_URL_ENCODED = "application/x-www-form-urlencoded"

    private const val HEADER_AUTHORIZATION = "Authorization"
    private const val HEADER_ACCEPT_CHARSET = "Accept-Charset"

    private var authBaseUrl: String? = null
    private lateinit var baseUrl: String
    private lateinit var authTokenProvider: () -> String?
    private val headers: MutableMap<String, String> = hashMapOf()
    /**
     * Once init sets this, it stays true, so later init calls only replace the values.
     */
    private val isInitialized = AtomicBoolean()


    /**
     * Each call replaces the URL, token provider and header map, so the latest caller's values are
     * used by the clients built after it.
     */
    fun init(baseUrl: String, authTokenProvider: () -> String?, headers: Map<String, String>) {
        isInitialized.set(true)
        this.baseUrl = baseUrl
        this.authTokenProvider = authTokenProvider
        this.headers.clear()
        this.headers.putAll(headers)
    }

    private fun buildRetrofit(
        url: String, contentType: String, headers: Map<String, String> = mapOf()
    ): Retrofit {
        // When init has never run, buildRetrofit fails here with IllegalArgumentException.
        require(isInitialized.get())

        return Retrofit.Builder()
            .baseUrl(url)
            .client(getHttpClient(contentType, headers))
            .addConverterFactory(GsonConverterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
    }

    fun getHttpClient(
        contentType: String, headers: Map<String, String>
    ): OkHttpClient {
        // The current token supplier is passed in at build time, so a client built before a later
        // init keeps the earlier supplier. The header interceptor is added before the logger, so
        // the log shows the rewritten headers.
        return OkHttpClient().newBuilder()
            .connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .addInterceptor(HeaderInterceptor(authTokenProvider, contentType, headers))
            .addInterceptor(loggingInterceptor())
            .build()
    }

    private fun loggingInterceptor(): HttpLoggingInterceptor = HttpLoggingInterceptor { message ->
        Log.i("OkHttp", message)
    }.apply {
        // BODY logs the headers and bodies of requests and responses; redactHeader masks the
        // Authorization value in those log lines.
        level = HttpLoggingInterceptor.Level.BODY
        redactHeader(HEADER_AUTHORIZATION)
    }

    private class HeaderInterceptor(
        private val authTokenProvider: () -> String?,
        private val contentType: String,
        private val headers: Map<String, String>
    ) : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {
            // A Content-Type already on the request takes precedence over the client default. A
            // request without one gets contentType, which is multipart/form-data for the upload
            // service.
            val existingContentType = chain.request().header(HEADER_CONTENT_TYPE)
            val headers = Headers.Builder().apply {
                // The supplier is called on every request. A null token adds no Authorization
                // header, while a token abc becomes "Bearer abc".
                authTokenProvider.invoke()?.let {
                    add(HEADER_AUTHORIZATION, "$AUTH_PREFIX $it")
                }
                add(HEADER_CONTENT_TYPE, existingContentType ?: contentType)
                add(HEADER_ACCEPT_CHARSET, UTF_8)
                // These entries are added rather than set, so a key that is already present, such
                // as Content-Type, appears twice.
                for (entry in headers) {
                    add(entry.key, entry.value)
                }
            }.build()
            // headers(...) replaces the request's whole header set, so any header the request
            // carried other than Content-Type is dropped.
            val request = chain.request().newBuilder().headers(headers).build()
            return chain.proceed(request)
        }
    }

    /**
     * Built on each access, which must come after init, from the latest init's URL and token
     * provider.
     */
    val valueRateMapApi: IValueRateUploadingService get() =
        buildRetrofit(baseUrl, CONTENT_TYPE_MULTI_PART_FORM_DATA)
            .create(IValueRateUploadingService::class.java)
}
