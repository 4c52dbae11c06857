/*
 * Callback a device row fires when tapped; SelectL1DeviceFragment turns it into a save through its
 * presenter.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.adapter

import android.bluetooth.BluetoothDevice
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems

interface BtDeviceSelectedListener {
    fun onBtDeviceSelect(bluetoothDevice: BluetoothDevice, gpsSource: GpsSourceItems)
}
