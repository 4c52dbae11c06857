/*
 * Reads the IMU firmware version string under imu_fw_ver and parses it with FirmwareVersion.parse.
 * The key has no default, so a reply without it fails to decode.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.model.FirmwareVersion

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Firmware version of the IMU module.
 */
@Serializable
class AsbFirmwareImu2Dto(
    @SerialName("imu_fw_ver") val version: String,
)

fun AsbFirmwareImu2Dto.asExternalModel(): FirmwareVersion = FirmwareVersion.parse(version)
