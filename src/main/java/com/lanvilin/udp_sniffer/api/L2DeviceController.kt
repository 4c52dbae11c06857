package com.lanvilin.udp_sniffer.api

import android.os.Handler
import android.os.Looper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit clients for the REST server of an L2 device, one per host and port.
 * The system property "udp_sniffer.device.address" (host:port), when set, replaces every device address (a local stand-in device).
 */
object L2DeviceController {

    private val clients = HashMap<String, Retrofit>()

    @Synchronized
    fun instance(ip: String, port: Int): Retrofit {
        val address = System.getProperty("udp_sniffer.device.address") ?: "$ip:$port"
        return clients.getOrPut(address) {
            Retrofit.Builder()
                .baseUrl("http://$address/")
                .addConverterFactory(GsonConverterFactory.create())
                // Answers on the main thread, as Retrofit does by default on Android (the callers set LiveData values).
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .build()
        }
    }
}
