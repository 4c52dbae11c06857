/*
 * Navigation the host of the other-device picker provides. Unlike the L1 router, opening settings
 * here takes an idForBtConnection.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.other_device.select

import com.lanvilin.gps_guidance.ui.device_connection.BaseDeviceConnectionRouter
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems

interface SelectOtherDeviceRouter : BaseDeviceConnectionRouter {
    fun openSettingsOtherDeviceFragment(idForBtConnection: Int)
    fun openPrevConnectedBtDevices(gpsSource: GpsSourceItems, idForBtConnection: Int)
}
