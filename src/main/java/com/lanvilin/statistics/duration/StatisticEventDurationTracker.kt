/*
 * Times the span from startTracking to finishTracking with SystemClock.elapsedRealtime, which is
 * monotonic and ignores wall-clock changes.
 */
package com.lanvilin.statistics.duration

import android.os.SystemClock

class StatisticEventDurationTracker : DurationTracker {

    private var startTime: Long? = null

    override fun startTracking() {
        startTime = SystemClock.elapsedRealtime()
    }

    override fun finishTracking(): Result<Long> {
        val start = startTime ?: return Result.failure(IllegalStateException("Tracking was not started"))
        // Each start serves one finish; a second finish fails until the next start.
        startTime = null
        return Result.success(SystemClock.elapsedRealtime() - start)
    }
}
