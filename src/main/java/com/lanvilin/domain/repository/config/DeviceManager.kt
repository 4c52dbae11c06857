/*
 * Reboots the device at the given IP address.
 */
package com.lanvilin.domain.repository.config

interface DeviceManager {
    suspend fun rebootDevice(ipAddress: String)
}
