package com.lanvilin.udp_sniffer.repository

/**
 * Answer of a device REST request: the parsed body (updateView is true for a read), or the error text.
 */
interface DeviceConfigCallback<T> {

    fun onDeviceResponse(t: T, updateView: Boolean)

    fun onError(exception: String?)
}
