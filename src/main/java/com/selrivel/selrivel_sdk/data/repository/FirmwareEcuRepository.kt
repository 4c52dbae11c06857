package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.FirmwareEcu
import java.io.File

interface FirmwareEcuRepository : DeviceRepository {

    suspend fun getFirmwareInfo(): Result<FirmwareEcu>

    /**
     * Uploads and flashes the file; the result is the firmware the device reports afterwards.
     */
    suspend fun updateFirmware(firmware: File): Result<FirmwareEcu>

    suspend fun revertToFactoryFirmware(): Result<FirmwareEcu>
}
