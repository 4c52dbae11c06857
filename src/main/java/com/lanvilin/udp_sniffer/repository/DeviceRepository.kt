/*
 * Fetches one device's configuration asynchronously and forwards it to onResponce. sendRequest
 * targets ip, or a fixed default host when ip is null, and enqueues with this object as callback,
 * so results arrive in onResponse or onFailure.
 */
package com.lanvilin.udp_sniffer.repository

import com.lanvilin.udp_sniffer.api.DeviceConfigApi
import com.lanvilin.udp_sniffer.api.L2DeviceController
import com.lanvilin.udp_sniffer.entity.Device

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeviceRepository(
    val onResponce: DeviceConfigCallback<Device>,
    val ip: String? = null,
    var deviceId: String? = null

) : Callback<Device> {

    fun sendRequest() {

        val deviceConfigApi: DeviceConfigApi
        if (ip == null) {
            deviceConfigApi = L2DeviceController.instance("192.168.0.1", 8888).create(DeviceConfigApi::class.java)
        } else {

            deviceConfigApi = L2DeviceController.instance(ip, 8888).create(DeviceConfigApi::class.java)
        }

        val call =
            deviceConfigApi.getDeviceConfig()

        call.enqueue(this)

    }

    override fun onFailure(call: Call<Device>, t: Throwable) {
        onResponce.onError(t.localizedMessage)
    }


    override fun onResponse(call: Call<Device>, response: Response<Device>) {
        if (response.isSuccessful) {

            // A successful reply without a body reports nothing; a body is passed on with true as
            // the flag.
            response.body()?.let { result ->
                this.onResponce.onDeviceResponse(result, true)
            }

        } else {
            // On a non-success status, the error body's text goes to onError.
            response.errorBody()?.let { errorBody ->
                onResponce.onError(errorBody.string())
            }

        }


    }


}
