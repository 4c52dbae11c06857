/*
 * Helpers for network calls and number display: JSON request bodies, reading Retrofit responses,
 * resolving an NTRIP host to IPv4, and rounding or hex output.
 */
package com.selrivel.selrivel_sdk.utils

import com.selrivel.model.AddressType
import com.selrivel.model.NtripAddress
import java.net.Inet4Address
import java.net.InetAddress
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Response

fun String.toRequest(): RequestBody = this.toRequestBody("application/json".toMediaType())

fun Response<ResponseBody>.toBody(): String {
    return when {
        // Prefers the success body and falls back to the error body; reading either as a string
        // consumes it.
        this.body() != null -> this.body()!!.string()
        this.errorBody() != null -> this.errorBody()!!.string()
        else -> ""
    }
}

suspend fun NtripAddress.getIpFromUrlIfNeeded(): String {
    return when (type) {
        AddressType.IP -> ip
        AddressType.URL -> {
            withContext(Dispatchers.IO) {
                // Takes the first IPv4 result and skips IPv6 ones; the blocking lookup runs on the
                // IO dispatcher.
                InetAddress.getAllByName(url).filterIsInstance<Inet4Address>().firstOrNull()?.hostAddress
                    ?: throw IllegalStateException("Can not find IPv4 or hostAddress is null")
            }
        }
    }
}

fun Double.format(digits: Int): Double = String.format(Locale.ENGLISH,"%.${digits}f", this).toDouble()

fun ByteArray.toHex(): String = joinToString(separator = " ") { String.format("%02X", it) }

/**
 * The JVM name avoids a clash with the Double.format extension, which compiles to the same
 * signature.
 */
@JvmName("formatValue")
fun format(value: Double, digits: Int): Double = value.format(digits)
