/*
 * Gets the current device list along with whether the search is still running, plus default-device
 * and UDP-device error messages.
 */
package com.lanvilin.udp_sniffer

import com.lanvilin.udp_sniffer.entity.Device

/**
 * Results of [UdpMulticastSniffer.searchDevices].
 */
interface UdpMulticastListener {

    fun onDevicesUpdate(devices: List<Device>, isSearchRun: Boolean)

    fun onDefaultDeviceException(message: String)

    fun onUdpDeviceException(message: String)
}
