/*
 * Lists the calls a presenter makes to fill the GPS status panel, from status rows and battery to
 * radio, Wi-Fi, base distance, satellites, NTRIP and heading, and the calls that reset parts of
 * it.
 */
package com.lanvilin.gps_guidance.ui.dialog.gps_status

import com.lanvilin.asb_connect.presentation.common.model.RadioRssiResultUIModel
import com.lanvilin.gps_guidance.view.MVPView
import com.lanvilin.udp_sniffer.entity.NtripStatus
import com.selrivel.nmea_parser.nmea.model.efr.WifiStatus

/**
 * The GPS status panel as its presenter sees it.
 */
interface GpsSourceView : MVPView {
    fun updateStatusCheck(check: GpsStatusItem?)
    fun resetBatteryWidget()
    fun postBatteryStatus(batteryValue: Int)
    fun setBatteryChargeFlag(isChargeBattery: Boolean)
    fun postLoraRssi(loraRssi: RadioRssiResultUIModel?)
    fun postWifiRssi(wifiRssi: Int, wifiStatus: WifiStatus)
    /**
     * Distance arrives as formatted text here and, in a separate call, as a raw Double.
     */
    fun postDistanceToBaseStation(distanceValue: String)
    fun postDistanceToBaseStationValue(distance: Double)
    fun resetDistanceToBaseStation()
    fun postSatteliteCount(count: Int)
    fun resetWidget()
    fun resetView()
    fun setNtripStatus(status: NtripStatus)
    fun postHeading(heading: Float?)
}
