/*
 * Callbacks the GPS source presenter uses to drive the screen: refresh the source list with
 * purchase state, open a store link, move to a provider-specific step, or confirm the internal
 * provider was saved.
 */
package com.lanvilin.gps_guidance.ui.device_connection.select_source

import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems
import com.lanvilin.gps_guidance.view.MVPView

interface SelectGpsSourceView : MVPView {
    fun updateSourceList(gpsSourceItem: GpsSourceItems, deviceName: String?, isPurchased: Boolean)
    fun openBuyLink(link: String)
    fun openSelriVelL2SelectFragment()
    fun openASBSelectFragment()
    fun openSelriVelL1SelectFragment()
    fun openOtheDevicesSelectFragment()
    fun openAutosteerSelectConnectionTypeFragment()
    fun onInternalSaved()
}
