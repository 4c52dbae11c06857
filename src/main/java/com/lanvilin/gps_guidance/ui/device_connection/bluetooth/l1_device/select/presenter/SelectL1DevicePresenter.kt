/*
 * Presenter contract for the L1 picker. It adds nothing to BaseBtPresenter and only binds it to
 * SelectL1DeviceView.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.l1_device.select.presenter

import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.BaseBtPresenter
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.l1_device.select.SelectL1DeviceView

interface SelectL1DevicePresenter : BaseBtPresenter<SelectL1DeviceView>
