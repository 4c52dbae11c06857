/*
 * Decodes the ECU firmware report into two views: asExternalModel parses the version string and
 * wraps it in FirmwareEcu, and asInternalModel maps the status code. A missing status key reads as
 * 0 before mapping, while a missing fw_version fails to decode.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.model.FirmwareVersion
import com.selrivel.selrivel_sdk.model.FirmwareEcu
import com.selrivel.selrivel_sdk.model.FirmwareUpdateStatus

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Version and update status of the ECU firmware.
 */
@Serializable
class AsbFirmwareEcuDto(
    @SerialName("fw_version") val version: String,
    @SerialName("status") val status: Int = 0,
)

fun AsbFirmwareEcuDto.asExternalModel(): FirmwareEcu = FirmwareEcu(FirmwareVersion.parse(version))

fun AsbFirmwareEcuDto.asInternalModel(): FirmwareUpdateStatus = FirmwareUpdateStatus.valueOf(status)
