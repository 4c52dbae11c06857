/*
 * Presenter for picking which kind of Bluetooth GPS source to connect, between the NOVATEL and
 * OTHER choices. The choice is held in otherDeviceSource, and idForBtConnection reads it on every
 * access, so the base Bluetooth presenter always gets the id of the current choice. onViewCreated
 * sets the choice from the saved GPS device setting. onOtherDeviceSourceSelected replaces it,
 * shows it in the view and calls refresh(). The provider entry opens the settings screen for the
 * saved device id.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.other_device.select.presenter

import android.content.Context
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.BaseBtPresenterImpl
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.other_device.select.SelectOtherDeviceView
import com.lanvilin.gps_guidance.ui.device_connection.select_source.SelectGpsSourceFragment
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider

class SelectOtherDevicePresenterImpl(context: Context) : BaseBtPresenterImpl<SelectOtherDeviceView>(context),
    SelectOtherDevicePresenter {

    /**
     * Starts as OTHER until onViewCreated or a user selection replaces it.
     */
    var otherDeviceSource = OtherDeviceSource.OTHER

    /**
     * Each choice carries the SelectGpsSourceFragment constant used as its connection id: NOVATEL
     * gives NOVATEL_SMART_AG and OTHER gives NMEA_GPS_DEVICE.
     */
    enum class OtherDeviceSource(val idForeBtConnection: Int) {
        NOVATEL(SelectGpsSourceFragment.NOVATEL_SMART_AG),
        OTHER(SelectGpsSourceFragment.NMEA_GPS_DEVICE)
    }

    override val gpsSourceItem: GpsSourceItems get() = GpsSourceItems.OTHERS

    override val idForBtConnection: Int get() = otherDeviceSource.idForeBtConnection

    override fun onOtherDeviceSourceSelected(otherDeviceSource: OtherDeviceSource) {
        this.otherDeviceSource = otherDeviceSource
        mvpView?.setSourceType(this.otherDeviceSource)
        refresh()
    }

    override fun onViewCreated() {
        val savedGpsDevice = lanviLinSettings.getGpsDevice()

        // Any saved device other than NOVATEL_SMART_AG maps to OTHER, including NMEA_GPS_DEVICE
        // and unrelated ids.
        otherDeviceSource = if (savedGpsDevice == SelectGpsSourceFragment.NOVATEL_SMART_AG) {
            OtherDeviceSource.NOVATEL
        } else {
            OtherDeviceSource.OTHER
        }

        mvpView?.setSourceType(otherDeviceSource)
    }

    override fun onProviderClicked() {
        mvpView?.openSettingsFragment(lanviLinSettings.getGpsDevice())
    }

    /**
     * When savedBtAddress is null, the address check counts as no match, so only the provider type
     * and device id decide visibility.
     */
    override fun isProviderVisible(): Boolean {
        // Shown for external Bluetooth NMEA or NovAtel devices, except SelriVel ones
        return lanviLinSettings.getProviderType() == LocationProvider.ProviderType.EXTERNAL_BT
            && (lanviLinSettings.getGpsDevice() == SelectGpsSourceFragment.NMEA_GPS_DEVICE
                || lanviLinSettings.getGpsDevice() == SelectGpsSourceFragment.NOVATEL_SMART_AG)
            && !(savedBtAddress?.contains(other = "selrivel", ignoreCase = true) ?: false)
    }
}
