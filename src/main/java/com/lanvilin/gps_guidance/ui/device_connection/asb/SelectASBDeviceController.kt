/*
 * Builds an Epoxy list for picking a device found by a scan. The list starts with a progress
 * wheel. Next comes either one row per device, or a Wi‑Fi-off card with a settings button when the
 * list is empty and scanning is disabled. An add-manually row and an info row always close the
 * list. The lateinit models and the click listeners are set on the controller from outside, and
 * buildModels reads them each time the data is passed to it.
 */
package com.lanvilin.gps_guidance.ui.device_connection.asb

import android.content.Context
import android.view.View
import com.airbnb.epoxy.Typed2EpoxyController
import com.lanvilin.gps_guidance.ui.device_connection.common.AddNewModel_
import com.lanvilin.gps_guidance.ui.device_connection.common.FailedScanModel_
import com.lanvilin.gps_guidance.ui.device_connection.common.InfoModel_
import com.lanvilin.gps_guidance.ui.device_connection.common.ProgressWheelModel_
import com.lanvilin.gps_guidance.ui.device_connection.common.ScanData
import com.lanvilin.gps_guidance.ui.device_connection.l2_device.select.adapter.SelectL2DeviceModel_
import com.selrivel.model.SelrivelDevice
import com.alvorix.lanvilin.R

class SelectASBDeviceController(val context: Context) :
    Typed2EpoxyController<List<SelrivelDevice>, ScanData>() {

    /**
     * When this is null, tapping a device row does nothing.
     */
    var selectDeviceListener: SelectASBDeviceListener? = null

    /**
     * These shared model instances must be assigned before the first build, or buildModels throws
     * UninitializedPropertyAccessException.
     */
    lateinit var progressWheelModel: ProgressWheelModel_
    lateinit var l2InfoModel: InfoModel_

    lateinit var failedScanModel: FailedScanModel_

    lateinit var addNewModel: AddNewModel_

    var onSettingsClickListener: View.OnClickListener? = null

    var onRetryClickListener: View.OnClickListener? = null

    var onAddNewClick: View.OnClickListener? = null

    var onSelriVelClickListener: View.OnClickListener? = null

    override fun buildModels(data: List<SelrivelDevice>?, scanData: ScanData) {
        progressWheelModel.showProgress(scanData.isScanning).addTo(this)

        // A null or empty list with scanning still enabled shows only the progress wheel, the
        // add-manually row and the info row.
        if (data.isNullOrEmpty()) {
            if (scanData.isEnabled.not()) {
                failedScanModel
                    .imageRes(R.drawable.ic_wifi_off_96dp)
                    .messageText(context.getString(R.string.lp_device_wifi_is_off))
                    .blackButtonText(context.getString(R.string.common_settings))
                    .onBlackButtonClick(onSettingsClickListener).addTo(this)
            }
        } else {
            data.forEach {
                // The device id doubles as the Epoxy model id, so two devices with the same
                // deviceId would produce duplicate model ids.
                SelectL2DeviceModel_()
                    .id(it.deviceId)
                    .deviceId(it.deviceId)
                    .deviceIp(it.deviceIp)
                    .deviceType(it.type.name)
                    .onRowClick { _ ->
                        selectDeviceListener?.onDeviceSelect(it)
                    }.addTo(this)
            }
        }

        // These two rows are added on every build, whatever the scan state or the device list.
        addNewModel
            .text(context.getString(R.string.add_manually))
            .onAddNewClick(onAddNewClick).addTo(this)
        l2InfoModel
            .infoText(context.getString(R.string.l2_connection_info)).addTo(this)
    }
}
