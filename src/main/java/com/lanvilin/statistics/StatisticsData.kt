package com.lanvilin.statistics

/**
 * One statistics event: its type, how long the screen was shown (ms), the error shown on it, and the screen's name.
 */
data class StatisticsData(
    val eventType: EventType,
    val duration: Long = 0L,
    val errorMessage: String = "",
    val screenName: String = "",
)

/**
 * Marker for "nothing to log".
 */
val NO_STATISTICS = StatisticsData(EventType.NoEvent)
