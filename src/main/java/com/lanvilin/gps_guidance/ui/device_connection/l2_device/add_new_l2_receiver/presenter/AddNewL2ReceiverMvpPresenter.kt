/*
 * Declares the presenter calls the add-receiver view can make: a connect request, and updates of
 * the typed IP address and port.
 */
package com.lanvilin.gps_guidance.ui.device_connection.l2_device.add_new_l2_receiver.presenter

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.gps_guidance.ui.device_connection.l2_device.add_new_l2_receiver.view.AddNewL2ReceiverView

interface AddNewL2ReceiverMvpPresenter : MVPPresenter<AddNewL2ReceiverView> {

    fun onConnectClick()
    fun setIpAddress(ipAddress: String)
    fun setPort(port: String)
}
