/*
 * Supplies the base Bluetooth presenter with a fixed connection id and the FIELD_BEE source item
 * for the L1 device screen. It also decides whether the current provider status is shown, and
 * sends a click on that status to the view's settings screen.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.l1_device.select.presenter

import android.content.Context
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.BaseBtPresenterImpl
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.l1_device.select.SelectL1DeviceView
import com.lanvilin.gps_guidance.ui.device_connection.select_source.SelectGpsSourceFragment
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider

class SelectL1DevicePresenterImpl(context: Context) : BaseBtPresenterImpl<SelectL1DeviceView>(context), SelectL1DevicePresenter {
    override val idForBtConnection: Int
        get() = SelectGpsSourceFragment.NMEA_GPS_DEVICE
    override val gpsSourceItem: GpsSourceItems
        get() = GpsSourceItems.FIELD_BEE

    private val filterByName = "selrivel"
    private val filterBySuffix = "_R"

    /**
     * The status is shown only when the saved settings name an external Bluetooth provider with
     * the NMEA GPS device and the saved address contains filterByName, ignoring case. A null
     * savedBtAddress makes the `== true` check false, and any other provider type or device also
     * gives false.
     */
    override fun isProviderVisible(): Boolean {
        val providerType = lanviLinSettings.getProviderType()
        return if (providerType == LocationProvider.ProviderType.EXTERNAL_BT &&
            lanviLinSettings.getGpsDevice() == SelectGpsSourceFragment.NMEA_GPS_DEVICE) {
            savedBtAddress?.contains(filterByName, true) == true
        } else {
            false
        }
    }

    override fun onProviderClicked() {
        mvpView?.openSettingsFragment()
    }
}
