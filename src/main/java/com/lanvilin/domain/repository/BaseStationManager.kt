/*
 * Watches whether a device is connected with the given base-station credentials.
 */
package com.lanvilin.domain.repository

import kotlinx.coroutines.flow.Flow

interface BaseStationManager {
    fun isDeviceConnected(login: String, password: String, mountPoint: String): Flow<Boolean>
}
