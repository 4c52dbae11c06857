/*
 * Offers only a read of the IMU firmware version; this contract has no update call.
 */
package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.model.FirmwareVersion

interface FirmwareImuRepository : DeviceRepository {

    suspend fun getFirmwareInfo(): Result<FirmwareVersion>
}
