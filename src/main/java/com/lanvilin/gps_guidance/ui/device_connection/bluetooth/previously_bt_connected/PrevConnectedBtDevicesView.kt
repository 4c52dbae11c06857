/*
 * View for the previously connected receivers list. It is refreshed with devices, the GPS source
 * and an optional saved address, without scan data, and is told when a pick is saved.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.previously_bt_connected

import android.bluetooth.BluetoothDevice
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems
import com.lanvilin.gps_guidance.view.MVPView

interface PrevConnectedBtDevicesView : MVPView {
    fun onDeviceUpdate(btDevices: List<BluetoothDevice>, gpsSourceItem: GpsSourceItems, savedBtAddress: String?)
    fun onBtDeviceSaved()
}
