/*
 * Turns the device list, GPS source and saved address into one selectable row per device. Each
 * setData call runs buildModels again. Row ids are device addresses, so Epoxy can match rows
 * between updates. A click goes to whatever listener is set at that moment.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.previously_bt_connected.adapter

import android.bluetooth.BluetoothDevice
import com.airbnb.epoxy.Typed3EpoxyController
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.adapter.BtDeviceSelectedListener
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.adapter.SelectDeviceModel_
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.adapter.getDeviceIcon
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems

class PrevConnectedBtDeviceController :
    Typed3EpoxyController<List<BluetoothDevice>, GpsSourceItems, String?>() {

    var btDeviceSelectedListener: BtDeviceSelectedListener? = null

    override fun buildModels(data: List<BluetoothDevice>, gpsSource: GpsSourceItems, savedBtAddress: String?) {
        data.forEach {
            SelectDeviceModel_()
                .id(it.address)
                .isSelected(it.address == savedBtAddress)
                .deviceIcon(getDeviceIcon(it.name, gpsSource.inactiveIcon))
                .deviceName(it.name)
                .onItemClick { _ ->
                    btDeviceSelectedListener?.onBtDeviceSelect(it, gpsSource)
                }
                .addTo(this)
        }
    }
}
