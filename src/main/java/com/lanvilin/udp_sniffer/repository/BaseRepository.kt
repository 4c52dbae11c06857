/*
 * Base for repositories that act as their own Retrofit callback for a device config T; subclasses
 * store each request in call so that cancel can abort it.
 */
package com.lanvilin.udp_sniffer.repository

import com.lanvilin.udp_sniffer.entity.Device
import com.google.gson.Gson

import retrofit2.Call
import retrofit2.Callback

abstract class BaseRepository<T : Device>(var deviceId: String? = null) : Callback<T> {

    abstract fun sendRequest(ip: String, type: String)

    abstract fun putSettings(ip: String, deviceConfig: T)

    protected var call: Call<T>? = null
    val gson = Gson()
    /**
     * Tells the response handlers whether the pending request reads or writes settings.
     */
    protected var isGet: Boolean = true

    override fun onFailure(call: Call<T>, t: Throwable) {
    }


    fun cancel() {
        call?.cancel()
    }


}
