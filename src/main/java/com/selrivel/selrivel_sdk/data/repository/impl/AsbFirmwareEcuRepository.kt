/*
 * Reads, updates and resets the ECU firmware of ASB devices through one data source, each call
 * giving a Result through deviceCall. An update uploads the file, waits half a second and checks
 * the flash status. Only SUCCESS goes on, to a 15-second wait, after which the status is read
 * again and mapped to the returned FirmwareEcu. A factory revert skips the status check and goes
 * straight to the same wait and read.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.dto.asb.asInternalModel
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbFirmwareEcuDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.FirmwareEcuRepository
import com.selrivel.selrivel_sdk.model.FirmwareEcu
import com.selrivel.selrivel_sdk.model.FirmwareUpdateStatus
import java.io.File
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * ECU firmware of ASB devices: upload, check the flash status, wait for the restart, read back.
 */
internal class AsbFirmwareEcuRepository(
    private val deviceSource: AsbFirmwareEcuDeviceDataSource,
) : FirmwareEcuRepository {

    override suspend fun getFirmwareInfo(): Result<FirmwareEcu> = deviceCall {
        deviceSource.firmwareStatus().asExternalModel()
    }

    override suspend fun updateFirmware(firmware: File): Result<FirmwareEcu> = deviceCall {
        val fileBody = firmware.asRequestBody("application/*".toMediaType())
        deviceSource.firmwareUpdate(MultipartBody.Part.createFormData(MULTIPART_NAME, firmware.name, fileBody))
        delay(DELAY_AFTER_UPLOAD)
        when (deviceSource.firmwareStatus().asInternalModel()) {
            // Unlike the CAN gateway, a status still at DEFAULT counts as a failure here, so the
            // call never returns before flashing is reported as done.
            FirmwareUpdateStatus.DEFAULT, FirmwareUpdateStatus.FAILED -> throw Exception("flashing failed")
            FirmwareUpdateStatus.SUCCESS -> delay(DELAY_AFTER_FLASHING)
        }
        deviceSource.firmwareStatus().asExternalModel()
    }

    override suspend fun revertToFactoryFirmware(): Result<FirmwareEcu> = deviceCall {
        deviceSource.revertToFactory()
        // No status is checked after the revert; the version read after the wait is what the
        // caller gets.
        delay(DELAY_AFTER_FLASHING)
        deviceSource.firmwareStatus().asExternalModel()
    }

    companion object {
        private const val MULTIPART_NAME = "firmware_ecu_file"
        private val DELAY_AFTER_UPLOAD = 500.milliseconds
        private val DELAY_AFTER_FLASHING = 15.seconds
    }
}
