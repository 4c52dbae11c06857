package com.lanvilin.udp_sniffer.api

import com.lanvilin.udp_sniffer.entity.Device
import retrofit2.Call
import retrofit2.http.GET

/**
 * Device identity and status of an L2 receiver.
 */
interface DeviceConfigApi {

    @GET("config?device_id&device_mode&status_flags")
    fun getDeviceConfig(): Call<Device>
}
