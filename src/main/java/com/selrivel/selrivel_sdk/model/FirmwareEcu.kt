package com.selrivel.selrivel_sdk.model

import com.selrivel.model.FirmwareVersion

/**
 * Firmware of the device's main controller.
 */
data class FirmwareEcu(
    val version: FirmwareVersion,
)
