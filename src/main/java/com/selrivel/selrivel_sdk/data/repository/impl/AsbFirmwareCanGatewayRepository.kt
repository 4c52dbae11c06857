/*
 * Reads and updates the CAN gateway firmware through one data source, with each call wrapped by
 * deviceCall into a Result. An update uploads the file as a multipart part, waits half a second,
 * then reads the status once and decides from it. FAILED ends in an exception, SUCCESS gives the
 * version from that same response, and DEFAULT gives null. No further read follows, so the caller
 * sees the state as it stood half a second after the upload.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.model.FirmwareVersion
import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.dto.asb.asInternalModel
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbFirmwareCanGatewayDataSource
import com.selrivel.selrivel_sdk.data.repository.FirmwareCanGatewayRepository
import com.selrivel.selrivel_sdk.model.FirmwareUpdateStatus
import java.io.File
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Firmware of the CAN gateway. After an upload the gateway reports SUCCESS or FAILED; while it is
 * still at DEFAULT the update has not finished and the result is a success without a version.
 */
internal class AsbFirmwareCanGatewayRepository(
    private val deviceSource: AsbFirmwareCanGatewayDataSource,
) : FirmwareCanGatewayRepository {

    override suspend fun getFirmwareInfo(): Result<FirmwareVersion> = deviceCall {
        deviceSource.firmwareStatus().asExternalModel()
    }

    override suspend fun updateFirmware(firmware: File): Result<FirmwareVersion?> = deviceCall {
        val fileBody = firmware.asRequestBody("application/*".toMediaType())
        deviceSource.firmwareUpdate(MultipartBody.Part.createFormData(MULTIPART_NAME, firmware.name, fileBody))
        delay(DELAY_AFTER_UPLOAD)
        // This one status response is both tested and mapped, so the returned version comes from
        // the same reading that was judged SUCCESS.
        val status = deviceSource.firmwareStatus()
        when (status.asInternalModel()) {
            FirmwareUpdateStatus.FAILED -> throw Exception("flashing failed")
            FirmwareUpdateStatus.SUCCESS -> status.asExternalModel()
            FirmwareUpdateStatus.DEFAULT -> null
        }
    }

    companion object {
        private const val MULTIPART_NAME = "firmware_gw_file"
        private val DELAY_AFTER_UPLOAD = 500.milliseconds
    }
}
