/*
 * Decodes the CAN gateway firmware report into two views: asExternalModel parses the version
 * string and asInternalModel maps the status code. A missing status key reads as 0 before mapping,
 * while a missing fw_version fails to decode.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.model.FirmwareVersion
import com.selrivel.selrivel_sdk.model.FirmwareUpdateStatus

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Version and update status of the CAN gateway.
 */
@Serializable
class AsbFirmwareCanGatewayDto(
    @SerialName("fw_version") val version: String,
    @SerialName("status") val status: Int = 0,
)

fun AsbFirmwareCanGatewayDto.asExternalModel(): FirmwareVersion = FirmwareVersion.parse(version)

fun AsbFirmwareCanGatewayDto.asInternalModel(): FirmwareUpdateStatus = FirmwareUpdateStatus.valueOf(status)
