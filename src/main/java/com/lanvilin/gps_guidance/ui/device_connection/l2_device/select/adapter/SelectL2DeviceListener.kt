/*
 * Callback that receives the Device picked from the L2 list.
 */
package com.lanvilin.gps_guidance.ui.device_connection.l2_device.select.adapter

import com.lanvilin.udp_sniffer.entity.Device

interface SelectL2DeviceListener {
    fun onDeviceSelect(l2Device: Device)
}
