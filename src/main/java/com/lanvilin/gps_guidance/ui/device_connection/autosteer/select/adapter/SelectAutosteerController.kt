/*
 * Builds the autosteer selection list from three inputs: the SSID list, the scan state and
 * optional failure details. Each rebuild adds the progress wheel first, then a failure card when
 * there is nothing to show, then one clickable row per SSID that hands its SSID to the listener.
 */
package com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.adapter

import com.airbnb.epoxy.Typed3EpoxyController
import com.lanvilin.gps_guidance.ui.device_connection.common.FailedScanDetails
import com.lanvilin.gps_guidance.ui.device_connection.common.FailedScanModel_
import com.lanvilin.gps_guidance.ui.device_connection.common.ProgressWheelModel_
import com.lanvilin.gps_guidance.ui.device_connection.common.ScanData

class SelectAutosteerController(
    var autosteerSsidSelectedListener: ((ssid: String) -> Unit)
) : Typed3EpoxyController<List<String>, ScanData, FailedScanDetails?>() {
    /**
     * Must be assigned before the first data is set, because buildModels uses both models
     * unguarded and reuses them on every rebuild.
     */
    lateinit var progressWheelModel: ProgressWheelModel_
    lateinit var failedScanModel: FailedScanModel_

    override fun buildModels(
        data: List<String>,
        scanData: ScanData,
        failedScanDetails: FailedScanDetails?
    ) {
        progressWheelModel
            .showProgress(scanData.isScanning)
            .addTo(this)

        // The failure card appears only when the list is empty, scanning has stopped and details
        // were given; an empty list while still scanning shows just the wheel.
        if (data.isEmpty() && !scanData.isScanning && failedScanDetails != null) {
            failedScanModel
                .imageRes(failedScanDetails.iconRes)
                .messageText(failedScanDetails.messageText)
                .blackButtonText(failedScanDetails.blackButtonText)
                .onBlackButtonClick(failedScanDetails.onBlackButtonClick)
                .yellowButtonText(failedScanDetails.yellowButtonText)
                .onYellowButtonClick(failedScanDetails.onYellowButtonClick)
                .addTo(this)
        }

        data.forEach { ssid ->
            SelectAutosteerModel_()
                .id(ssid)
                .ssid(ssid)
                .onSsidClick { _ ->
                    autosteerSsidSelectedListener(ssid)
                }
                .addTo(this)
        }
    }
}
