/*
 * Screen for the saved L1 receiver: shows its name and starts the device activity for a Bluetooth
 * address.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.l1_device.settings

import com.lanvilin.gps_guidance.view.MVPView

interface SettingsL1DeviceView : MVPView {
    fun startSelriVelActivity(btAddress: String)
    fun setDeviceName(deviceName: String)
}
