package com.lanvilin.gps_guidance.nav.route_map_manager

/**
 * Averages the cross-track error samples of one publishing period. setPeriod starts a new
 * period (the samples of the previous one are dropped).
 */
class AvgXTE {

    private var sum = 0.0
    private var count = 0

    /** Start time (ms) of the current period. */
    var avgCrossTrackErrorPeriod: Long = 0L
        private set

    fun addXteItem(xte: Double) {
        sum += xte
        count++
    }

    fun getAvgXte(): Float = if (count == 0) Float.NaN else (sum / count).toFloat()

    fun setPeriod(period: Long) {
        avgCrossTrackErrorPeriod = period
        sum = 0.0
        count = 0
    }
}
