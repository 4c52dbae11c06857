package com.lanvilin.gps_guidance

import android.location.Location

/**
 * Debug switches for field tests. With isUseFakeStop on, external receivers report the first
 * position they give over and over (a standing vehicle) while speed and the rest pass through.
 */
object AlphaDebugConfig {
    @JvmStatic
    var isUseFakeStop: Boolean = false

    @JvmStatic
    var fakeStopLocation: Location? = null
}
