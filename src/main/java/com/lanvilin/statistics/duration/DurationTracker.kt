package com.lanvilin.statistics.duration

/**
 * Measures how long something lasted, from startTracking to finishTracking.
 */
interface DurationTracker {

    fun startTracking()

    /**
     * The duration in milliseconds since the last start; a failure when tracking was not started.
     */
    fun finishTracking(): Result<Long>
}
