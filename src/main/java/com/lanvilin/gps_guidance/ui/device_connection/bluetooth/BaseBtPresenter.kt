/*
 * Shared presenter contract for Bluetooth receiver lists: load and refresh devices, save a picked
 * device, and handle store, provider and previously connected taps. registerReceiver and
 * unregisterReceiver are called as a pair around the view's lifetime.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth

import android.bluetooth.BluetoothDevice
import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems

interface BaseBtPresenter<V : BaseBtView> : MVPPresenter<V> {
    fun loadBtDevices()
    fun registerReceiver()
    fun unregisterReceiver()
    fun refresh()
    fun onPrevConnectedClicked()
    fun goToStore()
    fun saveBluetoothDevice(bluetoothDevice: BluetoothDevice, gpsSource: GpsSourceItems)
    fun onProviderClicked()
}
