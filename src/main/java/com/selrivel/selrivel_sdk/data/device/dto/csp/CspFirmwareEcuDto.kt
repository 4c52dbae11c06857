/*
 * Reads the panel firmware version text and the update status code, which defaults to 0 when
 * absent; asExternalModel parses the version, and asInternalModel looks up the status with
 * FirmwareUpdateStatus.valueOf.
 */
package com.selrivel.selrivel_sdk.data.device.dto.csp

import com.selrivel.model.FirmwareVersion
import com.selrivel.selrivel_sdk.model.FirmwareEcu
import com.selrivel.selrivel_sdk.model.FirmwareUpdateStatus

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CspFirmwareEcuDto(
    @SerialName("fw_version") val version: String,
    @SerialName("status") val status: Int = 0,
)

fun CspFirmwareEcuDto.asExternalModel(): FirmwareEcu = FirmwareEcu(FirmwareVersion.parse(version))

fun CspFirmwareEcuDto.asInternalModel(): FirmwareUpdateStatus = FirmwareUpdateStatus.valueOf(status)
