/*
 * Navigation the host of the L1 picker provides: open the L1 settings screen, or open previously
 * connected receivers for a source and idForBtConnection.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.l1_device.select

import com.lanvilin.gps_guidance.ui.device_connection.BaseDeviceConnectionRouter
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems

/**
 * Implemented by the host of SelectL1DeviceFragment.
 */
interface SelectBtDeviceRouter : BaseDeviceConnectionRouter {
    fun openSettingsL1DeviceFragment()
    fun openPrevConnectedBtDevices(gpsSource: GpsSourceItems, idForBtConnection: Int)
}
