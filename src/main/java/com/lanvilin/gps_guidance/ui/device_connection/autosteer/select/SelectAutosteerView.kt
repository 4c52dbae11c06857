/*
 * Shows the connection type, found SSIDs with scan state and any failure details, and opens system
 * or autosteer settings, or navigation after a pick.
 */
package com.lanvilin.gps_guidance.ui.device_connection.autosteer.select

import com.lanvilin.gps_guidance.ui.device_connection.common.FailedScanDetails
import com.lanvilin.gps_guidance.ui.device_connection.common.ScanData
import com.lanvilin.gps_guidance.view.MVPView

interface SelectAutosteerView : MVPView {
    fun setConnectionType(type: AutosteerDeviceConnectionType)
    fun updateAdapter(data: List<String>, scanData: ScanData, failedScanDetails: FailedScanDetails?)
    fun openWirelessSettings()
    fun openLocationSourceSettings()
    fun openNetworkSettings()
    fun openAutosteerSettings()
    fun openNavigationAfterSelection()
    fun showProviderStatus(show: Boolean)
}
