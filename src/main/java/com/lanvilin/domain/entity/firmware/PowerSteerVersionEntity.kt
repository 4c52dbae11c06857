package com.lanvilin.domain.entity.firmware

import java.io.Serializable

/**
 * Installed and newest ESP/IMU versions of a power steer, for the update prompt. A new version is
 * null when there is nothing newer to offer.
 */
data class PowerSteerVersionEntity(
    val currentVersionCodeEsp: String? = null,
    val currentVersionCodeImu: String? = null,
    val newVersionCodeEsp: String? = null,
    val newVersionCodeImu: String? = null,
    val deviceIp: String? = null,
    val deviceId: String? = null,
    val deviceType: String? = null,
) : Serializable
