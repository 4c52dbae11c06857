package com.lanvilin.gps_guidance.ui.device_connection.l2_device.add_new_l2_receiver.view

import com.lanvilin.gps_guidance.view.MVPView

/**
 * The dialog that adds an L2 receiver by IP address and port, and shows the connection attempt.
 */
interface AddNewL2ReceiverView : MVPView {
    fun initState(ipAddress: String, port: String)
    fun enableSwitch(isEnable: Boolean)
    fun enableIpAddress(isEnabled: Boolean)
    fun close()
    fun onConnectionNone()
    fun onConnectionProgress()
    fun onConnectionDone()
    fun onConnectionError(actionDescription: String)
}
