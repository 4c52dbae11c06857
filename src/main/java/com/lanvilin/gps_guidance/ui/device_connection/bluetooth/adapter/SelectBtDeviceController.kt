/*
 * Builds the Epoxy list for choosing a Bluetooth GPS device from four inputs: the found devices,
 * the GPS source, the scan state and the saved device address. A progress model comes first, then
 * one row per device, then either a failure card or the previously connected entry. Click
 * callbacks are mutable fields set by the hosting screen. Device rows read
 * btDeviceSelectedListener only when clicked, so it can be assigned after the models are built.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.adapter

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.view.View
import com.airbnb.epoxy.AutoModel
import com.airbnb.epoxy.Typed4EpoxyController
import com.lanvilin.gps_guidance.ui.device_connection.common.BtScanData
import com.lanvilin.gps_guidance.ui.device_connection.common.FailedScanModel_
import com.lanvilin.gps_guidance.ui.device_connection.common.PreviouslyConnectedDevicesModel_
import com.lanvilin.gps_guidance.ui.device_connection.common.ProgressWheelModel_
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems
import com.alvorix.lanvilin.R

class SelectBtDeviceController(val context: Context) :
    Typed4EpoxyController<List<BluetoothDevice>, GpsSourceItems, BtScanData, String?>() {

    var btDeviceSelectedListener: BtDeviceSelectedListener? = null

    var onPreviouslyConnectedClick: ((View) -> Unit)? = null

    var onSettingsClickListener: View.OnClickListener? = null

    var onSelriVelClickListener: View.OnClickListener? = null

    var onRetryClickListener: View.OnClickListener? = null

    /**
     * Epoxy assigns these fields before each build and gives them stable ids, so they are reused
     * rather than recreated.
     */
    @AutoModel
    lateinit var progressWheelModel: ProgressWheelModel_
    @AutoModel
    lateinit var prevConnectedModel: PreviouslyConnectedDevicesModel_
    @AutoModel
    lateinit var failedScanModel: FailedScanModel_

    /**
     * Runs whenever new data arrives through setData. Epoxy then diffs the result against the
     * previous build, so model ids must stay stable from one build to the next.
     */
    override fun buildModels(
        data: List<BluetoothDevice>,
        gpsSource: GpsSourceItems,
        scanData: BtScanData,
        savedBtAddress: String?
    ) {
        // Always added, so the wheel follows scanData.isScanning even while devices are listed.
        progressWheelModel.showProgress(scanData.isScanning).addTo(this)

        data.forEach { device ->
            SelectDeviceModel_().run {
                // The address is the row id, so a device keeps its row across rescans.
                id(device.address)
                // A null saved address selects no row.
                isSelected(device.address == savedBtAddress)
                deviceIcon(getDeviceIcon(device.name, gpsSource.inactiveIcon))
                deviceName(device.name)

                onItemClick {
                    btDeviceSelectedListener?.onBtDeviceSelect(device, gpsSource)
                }
            }.addTo(this@SelectBtDeviceController)
        }

        // With no devices, a missing permission is checked before Bluetooth being off. Both cases
        // send the user to settings through onSettingsClickListener.
        if (data.isEmpty()) {
            when {
                !scanData.isBtPermitted -> failedScanModel
                    .imageRes(R.drawable.ic_bt_off_96dp)
                    .messageText(
                        context.getString(
                            R.string.permission_not_available_message,
                            context.getString(R.string.top_nav_gps_source_bt_short)
                        )
                    )
                    .blackButtonText(context.getString(R.string.common_settings))
                    .onBlackButtonClick(onSettingsClickListener)
                    .addTo(this@SelectBtDeviceController)
                !scanData.isEnabled -> failedScanModel
                    .imageRes(R.drawable.ic_bt_off_96dp)
                    .messageText(context.getString(R.string.lp_device_bt_is_off))
                    .blackButtonText(context.getString(R.string.common_settings))
                    .onBlackButtonClick(onSettingsClickListener)
                    .addTo(this@SelectBtDeviceController)
                else -> prevConnectedModel
                    .deviceNumber(null)
                    .onPreviouslyConnectedClick(onPreviouslyConnectedClick).addTo(this@SelectBtDeviceController)
            }
        } else {
            // When devices are listed, the previously connected entry follows them, with no device
            // number.
            prevConnectedModel
                .deviceNumber(null)
                .onPreviouslyConnectedClick(onPreviouslyConnectedClick).addTo(this@SelectBtDeviceController)
        }
    }
}
