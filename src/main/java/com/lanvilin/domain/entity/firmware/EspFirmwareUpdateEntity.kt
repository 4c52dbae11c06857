package com.lanvilin.domain.entity.firmware

import java.io.Serializable

/**
 * A newer ESP firmware for the device [deviceId] at [deviceIp].
 */
data class EspFirmwareUpdateEntity(
    val deviceType: String,
    val deviceId: String,
    val deviceIp: String,
    val currentVersionCodeEsp: String,
    val newVersionCodeEsp: String,
) : Serializable
