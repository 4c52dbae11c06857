/*
 * Presenter contract for the other-device picker: the shared Bluetooth list actions plus choosing
 * an OtherDeviceSource and a separate onViewCreated hook.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.other_device.select.presenter

import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.BaseBtPresenter
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.other_device.select.SelectOtherDeviceView

interface SelectOtherDevicePresenter : BaseBtPresenter<SelectOtherDeviceView> {
    fun onOtherDeviceSourceSelected(otherDeviceSource: SelectOtherDevicePresenterImpl.OtherDeviceSource)
    fun onViewCreated()
}
