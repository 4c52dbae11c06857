/*
 * Immutable set of three scan flags; the defaults mean not scanning, not enabled, and permitted.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common

data class BtScanData(
    val isScanning: Boolean = false,
    val isEnabled: Boolean = false,
    val isBtPermitted: Boolean = true
)
