/*
 * Autosteer picker actions: set a temporary connection type, handle a picked SSID, register and
 * unregister a receiver in pairs, and handle a click on the provider status.
 */
package com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.presenter

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.AutosteerDeviceConnectionType
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.SelectAutosteerView

interface SelectAutosteerPresenter : MVPPresenter<SelectAutosteerView> {
    fun setTempConnectionType(type: AutosteerDeviceConnectionType)
    fun onDeviceSsidSelected(ssid: String)
    fun registerReceiver()
    fun unregisterReceiver()
    fun onProviderClick()
}
