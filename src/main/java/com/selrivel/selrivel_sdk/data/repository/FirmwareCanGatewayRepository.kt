/*
 * Declares a device repository contract to read the firmware version and upload a firmware file;
 * the update's Result value may be null.
 */
package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.model.FirmwareVersion

import java.io.File

interface FirmwareCanGatewayRepository : DeviceRepository {

    suspend fun getFirmwareInfo(): Result<FirmwareVersion>

    suspend fun updateFirmware(firmware: File) : Result<FirmwareVersion?>
}
