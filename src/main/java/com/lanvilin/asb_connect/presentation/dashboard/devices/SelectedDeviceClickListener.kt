package com.lanvilin.asb_connect.presentation.dashboard.devices

/** Actions on the device selected in the dashboard list. */
interface SelectedDeviceClickListener {
    fun onConnectSelectedDevice()
    fun onDisconnectActiveDevice()
    fun onDeleteSelectedDevice()
}
