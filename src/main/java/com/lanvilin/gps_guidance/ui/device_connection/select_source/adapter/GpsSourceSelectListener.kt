/*
 * Callback for a picked GPS source, passing its GpsSourceItems entry and whether it is purchased.
 */
package com.lanvilin.gps_guidance.ui.device_connection.select_source.adapter

import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems

interface GpsSourceSelectListener {
    fun onGpsSourceSelect(gpsSourceItem: GpsSourceItems, isPurchased: Boolean)
}
