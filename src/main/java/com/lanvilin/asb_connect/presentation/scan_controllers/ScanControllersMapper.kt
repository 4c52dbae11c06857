/*
 * Turns the scan screen's controller selection into a receiver entity, returning null until the
 * selection is complete.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers

import com.lanvilin.domain.entity.device.DeviceEntity

internal fun ScannedControllerUiModel.toDeviceEntity(): DeviceEntity.Receiver? =
    when (this) {
        is ScannedControllerUiModel.SingleController ->
            this.selectedController?.let { DeviceEntity.Receiver.SelriVelReceiver(isActiveDevice = true, controllerEntity = it) }

        is ScannedControllerUiModel.DoubleKitController ->
            if (movingBaseController != null && movingRoverController != null) {
                // The two controllers trade serial numbers: for base B and rover R, the base gets
                // R's serial and the rover gets B's.
                DeviceEntity.Receiver.DualKitReceiver(
                    movingBaseController = movingBaseController.copy(serialNumber = movingRoverController.serialNumber),
                    movingRoverController = movingRoverController.copy(serialNumber = movingBaseController.serialNumber)
                )
            } else {
                null
            }
    }
