/*
 * Reads the receiver's config by listing the wanted keys as bare query parameters, and writes it
 * back with PUT, sending and receiving a DeviceNtripConfig.
 */
package com.lanvilin.udp_sniffer.api

import com.lanvilin.udp_sniffer.entity.DeviceNtripConfig
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/**
 * NTRIP and WiFi settings of an L2 receiver.
 */
interface NtripConfigApi {

    @GET("config?device_id&device_mode&status_flags&e_server_ip&e_server_port&ntrip_cl_aut&ntrip_cl_ip&ntrip_cl_mp&ntrip_cl_port&ntrip_srv_aut&ntrip_srv_ip&ntrip_srv_mp&ntrip_srv_port&wifi_password&wifi_ssid")
    fun getNtripRoverConfig(): Call<DeviceNtripConfig>

    @PUT("config")
    fun putParams(@Body deviceNtripConfig: DeviceNtripConfig): Call<DeviceNtripConfig>
}
