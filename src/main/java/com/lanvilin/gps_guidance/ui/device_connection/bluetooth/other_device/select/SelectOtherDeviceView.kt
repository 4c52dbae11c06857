/*
 * View for the picker of other Bluetooth receivers: the shared list callbacks, plus showing the
 * chosen OtherDeviceSource and opening settings with an idForBtConnection.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.other_device.select

import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.BaseBtView
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.other_device.select.presenter.SelectOtherDevicePresenterImpl

interface SelectOtherDeviceView : BaseBtView {
    fun setSourceType(otherDeviceSource: SelectOtherDevicePresenterImpl.OtherDeviceSource)
    fun openSettingsFragment(idForBtConnection: Int)
}
