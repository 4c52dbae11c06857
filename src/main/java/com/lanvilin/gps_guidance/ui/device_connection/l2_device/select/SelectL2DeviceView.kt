/*
 * Calls a presenter makes on the L2 selection view: listing found devices with scan state,
 * reporting errors and provider status, opening settings, links or the add dialog.
 */
package com.lanvilin.gps_guidance.ui.device_connection.l2_device.select

import com.lanvilin.gps_guidance.ui.device_connection.common.ScanData
import com.lanvilin.gps_guidance.view.MVPView
import com.lanvilin.udp_sniffer.entity.Device

interface SelectL2DeviceView : MVPView {
    fun udpDeviceException(exception: String)
    fun openWirelessSettings()
    fun openBuyLink(link: String)
    fun setData(list: List<Device>?, scanData: ScanData)
    fun showProviderStatus(providerVisible: Boolean)
    fun finishActivity()
    fun showAddNewDialog()
}
