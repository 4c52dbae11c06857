/*
 * Calls the autosteer settings presenter makes back into its screen: refresh the shown IP and
 * toggles, warn, show the device name and SteeringMode, gate the steering mode clicks, or open a
 * page or download link.
 */
package com.lanvilin.gps_guidance.ui.device_connection.autosteer.settings.view

import com.lanvilin.gps_guidance.view.MVPView
import mobi.lanvilin.device.steer.talratec.api.capi.settings.SteeringMode

interface SettingsAutosteerView : MVPView {
    fun openSettingsPage()
    fun updateData(wifiIp: String, isAutosteerEnabled: Boolean, isSeatSwitchEnabled: Boolean)
    fun showAutosteerWarning()
    fun setDeviceName(deviceName: String?)
    fun setWheelSteeringMode(wheelSteeringMode: SteeringMode)
    fun enableSteerModeClicks(autosteerConnected: Boolean)
    fun openDownloadLink(link: String)
}
