/*
 * Presenter contract for the previously connected list: load the devices and save one picked for a
 * GPS source. PrevConnectedBtDevicesView offers onDeviceUpdate and onBtDeviceSaved for the
 * results.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.previously_bt_connected.presenter

import android.bluetooth.BluetoothDevice
import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.previously_bt_connected.PrevConnectedBtDevicesView
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems

interface PrevConnectedBtDevicesPresenter : MVPPresenter<PrevConnectedBtDevicesView> {
    fun loadBtDevices()
    fun saveBluetoothDevice(bluetoothDevice: BluetoothDevice, gpsSource: GpsSourceItems)
}
