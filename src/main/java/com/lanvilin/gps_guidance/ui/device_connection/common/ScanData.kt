/*
 * Immutable scan status; both flags default to false.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common

data class ScanData(val isScanning: Boolean = false, val isEnabled: Boolean = false)
