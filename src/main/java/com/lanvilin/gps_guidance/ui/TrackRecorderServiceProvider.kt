package com.lanvilin.gps_guidance.ui

import com.lanvilin.gps_guidance.recorder.TrackRecorderService

/**
 * A screen bound to TrackRecorderService: gives its binder (null while unbound) and hears the
 * low-speed mode switch.
 */
interface TrackRecorderServiceProvider {
    val trackRecorderService: TrackRecorderService.TrackRecorderServiceBinder?

    fun setIsLowSpeed(isLowSpeed: Boolean) {}
}
