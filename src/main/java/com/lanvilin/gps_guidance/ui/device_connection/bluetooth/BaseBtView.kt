/*
 * Callbacks a Bluetooth list presenter drives on its screen; SelectL1DeviceFragment implements
 * them through SelectL1DeviceView.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth

import android.bluetooth.BluetoothDevice
import com.lanvilin.gps_guidance.ui.device_connection.common.BtScanData
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems
import com.lanvilin.gps_guidance.view.MVPView

/**
 * A screen listing Bluetooth receivers found by discovery.
 */
interface BaseBtView : MVPView {
    /**
     * savedBtAddress may be null; the L1 fragment passes all four values unchanged to its list
     * controller.
     */
    fun onDeviceUpdate(btDevices: List<BluetoothDevice>, gpsSourceItem: GpsSourceItems, scanData: BtScanData, savedBtAddress: String?)
    /**
     * The L1 fragment answers this by finishing the host activity.
     */
    fun onBtDeviceSaved()
    fun openBuyLink(link: String)
    fun openPrevConnectedDevices(gpsSource: GpsSourceItems, idForBtConnection: Int)
    fun showProviderStatus(show: Boolean)
    fun showPriorityConnectionDroppedMessage()
}
