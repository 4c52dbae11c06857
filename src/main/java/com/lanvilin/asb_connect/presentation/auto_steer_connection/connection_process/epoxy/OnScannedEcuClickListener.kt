/*
 * Callback interface through which the scanned-ECU list reports a tapped controller.
 */
package com.lanvilin.asb_connect.presentation.auto_steer_connection.connection_process.epoxy

import com.lanvilin.domain.entity.device.ControllerEntity

interface OnScannedEcuClickListener {
  fun onOnSearchedEcuClicked(scannedEcu: ControllerEntity)
}
