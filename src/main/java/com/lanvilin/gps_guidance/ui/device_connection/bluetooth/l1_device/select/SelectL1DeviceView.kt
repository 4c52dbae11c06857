/*
 * View for the L1 picker: the shared Bluetooth list callbacks plus opening settings.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.l1_device.select

import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.BaseBtView

interface SelectL1DeviceView : BaseBtView {
    fun openSettingsFragment()
}
