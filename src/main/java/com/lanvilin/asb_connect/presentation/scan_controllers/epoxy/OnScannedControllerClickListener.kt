package com.lanvilin.asb_connect.presentation.scan_controllers.epoxy

import com.lanvilin.domain.entity.device.ControllerEntity

/** Told which scanned controller the user picked from the list. */
interface OnScannedControllerClickListener {
    fun onScannedControllerClicked(scannedController: ControllerEntity)
}
