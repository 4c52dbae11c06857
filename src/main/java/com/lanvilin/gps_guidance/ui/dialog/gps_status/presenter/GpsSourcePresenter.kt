/*
 * Drives the GPS status panel: it loads parameters for a device name that may be null, loads the
 * status list and switches the provider type.
 */
package com.lanvilin.gps_guidance.ui.dialog.gps_status.presenter

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.gps_guidance.ui.dialog.gps_status.GpsSourceView
import com.alvorix.lanvilin.location.LocationProvider

interface GpsSourcePresenter : MVPPresenter<GpsSourceView> {
    fun startLoadParams(deviceName: String?)
    fun loadStatusesList()
    fun updateProvider(provider: LocationProvider.ProviderType)
}
