/*
 * Drives the L2 ECU firmware update and factory-revert workflows through two device data sources
 * and reports each outcome as a Result. updateFirmware reads the current version, may reboot the
 * device through configSource, uploads the file, checks the reported update status, waits, then
 * reads the firmware info again. revertToFactoryFirmware flashes the factory image, waits, and
 * re-reads the info. Every step rethrows CancellationException so coroutine cancellation still
 * propagates, and wraps any other exception as Result.failure. Fixed delays separate the device
 * calls.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.FirmwareCodes
import com.selrivel.selrivel_sdk.data.device.dto.l2.asExternalModel
import com.selrivel.selrivel_sdk.data.device.dto.l2.asInternalModel
import com.selrivel.selrivel_sdk.data.device.source.l2.L2DeviceConfigDeviceDataSource
import com.selrivel.selrivel_sdk.data.device.source.l2.L2FirmwareEcuDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.FirmwareEcuRepository
import com.selrivel.selrivel_sdk.model.FirmwareEcu
import com.selrivel.selrivel_sdk.model.FirmwareUpdateStatus
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class L2FirmwareEcuRepository(
    private val deviceSource: L2FirmwareEcuDeviceDataSource,
    private val configSource: L2DeviceConfigDeviceDataSource,
) : FirmwareEcuRepository {

    companion object {
        private const val MULTIPART_NAME = "firmware_l2_ecu_file"

        /**
         * DELAY_AFTER_UPLOAD comes before the status check, DELAY_WORKAROUND follows a reboot, and
         * DELAY_AFTER_FLASHING comes before the final info read.
         */
        private val DELAY_AFTER_UPLOAD = 500.milliseconds
        private val DELAY_WORKAROUND = 7.seconds
        private val DELAY_AFTER_FLASHING = 15.seconds

    }

    /**
     * This reads the same firmwareStatus endpoint as getUpdateStatus, but maps it to the public
     * FirmwareEcu model instead of an update status.
     */
    override suspend fun getFirmwareInfo(): Result<FirmwareEcu> {
        return try {
            Result.success(
                deviceSource
                    .firmwareStatus()
                    .asExternalModel()
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            Result.failure(error)
        }
    }

    override suspend fun updateFirmware(firmware: File): Result<FirmwareEcu> {
        return try {
            // getOrThrow turns a failed read into an exception, so the catch below returns it as
            // Result.failure and nothing is flashed.
            val device = getFirmwareInfo().getOrThrow()
            // Devices on 1.3.70 are rebooted and given time to come back before flashing
            when (device.version) {
                // The when has no else branch, so devices on any other version go straight to
                // flashing.
                FirmwareCodes.L2.V_1_3_70 -> {
                    configSource.reboot()
                    delay(DELAY_WORKAROUND)
                }

            }

            // A failed upload throws here, which skips the status check and every delay after it.
            flashDevice(firmware).getOrThrow()
            delay(DELAY_AFTER_UPLOAD)

            val status = getUpdateStatus().getOrThrow()
            when (status) {
                // DEFAULT is treated the same as FAILED, so only an explicit SUCCESS lets the
                // update go on.
                FirmwareUpdateStatus.DEFAULT -> throw Exception("flashing failed")
                FirmwareUpdateStatus.FAILED -> throw Exception("flashing failed")
                FirmwareUpdateStatus.SUCCESS -> delay(DELAY_AFTER_FLASHING)
            }
            // The returned FirmwareEcu is read only after the post-flash wait, so it shows the
            // version the device reports at that point.
            Result.success(getFirmwareInfo().getOrThrow())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            Result.failure(error)
        }
    }

    override suspend fun revertToFactoryFirmware(): Result<FirmwareEcu> {
        return try {
            flashFactory().getOrThrow()
            delay(DELAY_AFTER_FLASHING)

            Result.success(getFirmwareInfo().getOrThrow())
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            Result.failure(error)
        }
    }

    private suspend fun flashDevice(firmware: File): Result<Unit> =
        try {
            val fileBody = firmware.asRequestBody("application/*".toMediaType())
            // The file goes into the form field MULTIPART_NAME and keeps its original file name.
            val filePart = MultipartBody.Part.createFormData(MULTIPART_NAME, firmware.name, fileBody)

            deviceSource.firmwareUpdate(filePart)
            Result.success(Unit)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            Result.failure(error)
        }

    private suspend fun flashFactory(): Result<Unit> =
        try {
            deviceSource.revertToFactory()
            Result.success(Unit)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            Result.failure(error)
        }

    private suspend fun getUpdateStatus(): Result<FirmwareUpdateStatus> {
        return try {
            Result.success(
                deviceSource
                    .firmwareStatus()
                    .asInternalModel()
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            Result.failure(error)
        }
    }

}
