/*
 * Turns a Results state into one list row per controller, with each row's id taken from its serial
 * number. A row is marked selected when its controller appears in selectedControllerUiModel, and
 * clicks are forwarded to the listener.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers.epoxy

import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.asb_connect.presentation.scan_controllers.ScanControllersState

class ScannedControllersController(val onClickListener: OnScannedControllerClickListener)
    : TypedEpoxyController<ScanControllersState.Results>() {

    override fun buildModels(scanControllersResults: ScanControllersState.Results) {
        scanControllersResults.controllers.forEach { scannedReceiver ->
            scannedControllersItem {
                id(scannedReceiver.serialNumber)
                scannedReceiver(scannedReceiver)
                selected(scanControllersResults.selectedControllerUiModel.contains(scannedReceiver))
                // Clicking a row that is already selected does nothing, so the current selection
                // is not sent again.
                onReceiverClick { model, _, _, _ ->
                    if (!model.selected) {
                        onClickListener.onScannedControllerClicked(model.scannedReceiver)
                    }
                }
            }
        }
    }
}
