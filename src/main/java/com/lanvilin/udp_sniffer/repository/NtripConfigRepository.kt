/*
 * Fetches or updates a device's DeviceNtripConfig. sendRequest issues the read and putSettings the
 * write, and each stores the call and sets isGet before enqueueing. onResponse then passes the
 * body with isGet, or the error text, to the callback, and both handlers clear call afterwards.
 */
package com.lanvilin.udp_sniffer.repository

import com.lanvilin.udp_sniffer.api.L2DeviceController
import com.lanvilin.udp_sniffer.api.NtripConfigApi
import com.lanvilin.udp_sniffer.entity.DeviceNtripConfig

import retrofit2.Call
import retrofit2.Response

class NtripConfigRepository(val onResponse: DeviceConfigCallback<DeviceNtripConfig>) :
    BaseRepository<DeviceNtripConfig>() {


    override fun sendRequest(ip: String, type: String) {

        call = L2DeviceController.instance(ip, 8888).create(NtripConfigApi::class.java)
            .getNtripRoverConfig()
        // This is set before enqueueing so that onResponse reports a read. A later putSettings
        // overwrites both call and isGet.
        isGet = true
        call?.enqueue(this)
    }


    override fun putSettings(ip: String, deviceNtripConfig: DeviceNtripConfig) {
        call = L2DeviceController.instance(ip, 8888).create(NtripConfigApi::class.java)
            .putParams(deviceNtripConfig)
        isGet = false
        call?.enqueue(this)
    }


    override fun onResponse(
        call: Call<DeviceNtripConfig>, response: Response<DeviceNtripConfig>
    ) {
        if (response.isSuccessful) {

            response.body()?.let { typeResponse ->

                this.onResponse.onDeviceResponse(typeResponse, isGet)
            }

        } else {
            response.errorBody()?.let { errorBody ->

                onResponse.onError(errorBody.string())
            }

        }
        // Clearing call after completion leaves cancel with nothing to abort.
        this.call = null
    }


    override fun onFailure(call: Call<DeviceNtripConfig>, t: Throwable) {
        super.onFailure(call, t)
        //  it would not receive response body from the server
        onResponse.onError(t.localizedMessage)
        this.call = null

    }


}
