/*
 * Chooses a device icon by matching the device name against FIELD_BEE's filter mask.
 */
@file:JvmName("SelectBtDeviceControllerKt")

package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.adapter

import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems

fun getDeviceIcon(deviceName: String, defIcon: Int): Int {
    // A null mask yields defIcon. Otherwise the first comma-separated entry found in the name,
    // ignoring case, wins.
    GpsSourceItems.FIELD_BEE.filterMask?.split(",")?.forEach {
        if (deviceName.contains(it, true)) {
            return GpsSourceItems.FIELD_BEE.inactiveIcon
        }
    }
    return defIcon
}
