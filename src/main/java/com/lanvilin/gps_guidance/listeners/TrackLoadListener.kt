package com.lanvilin.gps_guidance.listeners

import androidx.annotation.StringRes

/**
 * Told while an object viewer loads track geometry: a message to show, then the end of loading.
 */
interface TrackLoadListener {
    fun onLoadTrackChange(@StringRes messageId: Int)

    fun onLoadTrackFinish()
}
