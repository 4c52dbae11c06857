/*
 * Presenter contract for L2 device selection: registering and unregistering a receiver as a pair,
 * searching and clearing devices, saving a chosen Device, and the settings, store and add-new
 * actions.
 */
package com.lanvilin.gps_guidance.ui.device_connection.l2_device.select.presenter

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.gps_guidance.ui.device_connection.l2_device.select.SelectL2DeviceView
import com.lanvilin.udp_sniffer.entity.Device

interface SelectL2DevicePresenter : MVPPresenter<SelectL2DeviceView> {
    fun registerReceiver()
    fun unRegisterReceiver()
    fun onSettingsClick()
    fun onSelriVelStoreClick()
    fun saveL2Device(l2Device: Device)
    fun onAddNewClick()
    fun clearData()
    fun searchDevices()
}
