/*
 * Setters the other-device settings presenter calls to show the device name, an integer channel
 * and whether it is visible, and two string preferences.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.other_device.settings

import com.lanvilin.gps_guidance.view.MVPView

interface SettingsOtherDeviceView : MVPView {
    fun setDeviceName(deviceName: String)
    fun setNovatelChannelValue(channel: Int)
    fun setNovatelChannelVisible(visible: Boolean)
    fun setSteadylineValue(value: String)
    fun setSteadylineTransitionTimeValue(pref: String)
}
