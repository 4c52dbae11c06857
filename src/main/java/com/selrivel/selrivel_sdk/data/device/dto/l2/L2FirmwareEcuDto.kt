/*
 * Reads the receiver firmware version text and the update status, which defaults to 0 when absent;
 * asExternalModel parses the version into FirmwareEcu, and asInternalModel maps the status code
 * with FirmwareUpdateStatus.valueOf.
 */
package com.selrivel.selrivel_sdk.data.device.dto.l2

import com.selrivel.model.FirmwareVersion
import com.selrivel.selrivel_sdk.model.FirmwareEcu
import com.selrivel.selrivel_sdk.model.FirmwareUpdateStatus

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Version and update status of the receiver firmware.
 */
@Serializable
class L2FirmwareEcuDto(
    @SerialName("fw_version") val version: String,
    @SerialName("status") val status: Int = 0,
)

fun L2FirmwareEcuDto.asExternalModel(): FirmwareEcu = FirmwareEcu(FirmwareVersion.parse(version))

fun L2FirmwareEcuDto.asInternalModel(): FirmwareUpdateStatus = FirmwareUpdateStatus.valueOf(status)
