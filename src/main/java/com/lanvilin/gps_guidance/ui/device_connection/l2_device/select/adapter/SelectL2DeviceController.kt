/*
 * Builds the Epoxy rows of the L2 device selection screen from a device list and a ScanData state.
 * Each build adds a progress wheel first. It then adds one clickable row per device, or a failure
 * card if the list is empty and isEnabled is false. It ends with an add-manually row and an info
 * row.
 */
package com.lanvilin.gps_guidance.ui.device_connection.l2_device.select.adapter

import android.content.Context
import android.view.View

import com.airbnb.epoxy.Typed2EpoxyController
import com.lanvilin.gps_guidance.ui.device_connection.common.AddNewModel_
import com.lanvilin.gps_guidance.ui.device_connection.common.FailedScanModel_
import com.lanvilin.gps_guidance.ui.device_connection.common.InfoModel_
import com.lanvilin.gps_guidance.ui.device_connection.common.ProgressWheelModel_
import com.lanvilin.gps_guidance.ui.device_connection.common.ScanData
import com.lanvilin.udp_sniffer.entity.Device
import com.alvorix.lanvilin.R

class SelectL2DeviceController(
    val context: Context
) : Typed2EpoxyController<List<Device>, ScanData>() {

    var selectDeviceListener: SelectL2DeviceListener? = null
    var onSettingsClickListener: View.OnClickListener? = null
    var onAddNewClick: View.OnClickListener? = null
    var onRetryClickListener: View.OnClickListener? = null
    var onSelriVelClickListener: View.OnClickListener? = null
    /**
     * These model instances are assigned from outside. Each must be set before the first build, or
     * the lateinit access throws.
     */
    lateinit var progressWheelModel: ProgressWheelModel_
    lateinit var failedScanModel: FailedScanModel_
    lateinit var addNewModel: AddNewModel_
    lateinit var l2InfoModel: InfoModel_

    override fun buildModels(data: List<Device>?, scanData: ScanData) {

        progressWheelModel.showProgress(scanData.isScanning).addTo(this)
        // Null and empty lists are handled the same way. An empty list with isEnabled true shows
        // only the fixed rows.
        if (data.isNullOrEmpty()) {
            if (!scanData.isEnabled) {
                failedScanModel.imageRes(R.drawable.ic_wifi_off_96dp)
                    .messageText(context.getString(R.string.lp_device_wifi_is_off))
                    .blackButtonText(context.getString(R.string.common_settings))
                    .onBlackButtonClick(onSettingsClickListener)
                    .addTo(this)
            }
        } else {
            for (device in data) {
                SelectL2DeviceModel_()
                    .id(device.id)
                    .deviceId(device.id)
                    .deviceIp(device.ip)
                    .deviceType(device.type)
                    .onRowClick {
                        // The listener is read when the row is clicked, not when the model is
                        // built.
                        selectDeviceListener?.onDeviceSelect(device)
                    }
                    .addTo(this)
            }
        }
        addNewModel.text(context.getString(R.string.add_manually))
            .onAddNewClick(onAddNewClick)
            .addTo(this)
        l2InfoModel
            .infoText(context.getString(R.string.l2_connection_info))
            .addTo(this)
    }
}
