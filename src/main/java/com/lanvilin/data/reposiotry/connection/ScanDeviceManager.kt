package com.lanvilin.data.reposiotry.connection

import com.lanvilin.domain.entity.device.DeviceEntity

/**
 * Finds a saved receiver on the network again (its controllers may have new addresses).
 */
interface ScanDeviceManager {

    /**
     * The receiver with its controllers' current endpoints, saved; a failure when not all were found.
     */
    suspend fun findAndUpdate(deviceEntity: DeviceEntity.Receiver): Result<DeviceEntity.Receiver>
}
