@file:JvmName("LocationServiceCheck")

package com.lanvilin.gps_guidance.ui.device_connection

import android.content.Context
import android.location.LocationManager
import com.alvorix.lanvilin.lanviLinApplication

/**
 * Wi-Fi scans return results only with location on: true when the GPS or the network provider is
 * enabled. A provider whose check throws counts as disabled.
 */
fun isLocationServiceEnabled(): Boolean {
    val locationManager = lanviLinApplication.getInstance().applicationContext
        .getSystemService(Context.LOCATION_SERVICE) as LocationManager
    val gpsEnabled = runCatching { locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) }
        .getOrDefault(false)
    val networkEnabled = runCatching { locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) }
        .getOrDefault(false)
    return gpsEnabled || networkEnabled
}
