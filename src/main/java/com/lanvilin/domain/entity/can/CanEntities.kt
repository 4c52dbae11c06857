package com.lanvilin.domain.entity.can

/**
 * Recording progress sent to the tractor CAN bus: area, length and elapsed time of the track.
 */
data class CanTrackProgress(
    val area: Double,
    val length: Double,
    val elapsedTime: Long,
)

/**
 * The pass being driven and the cross-track error.
 */
data class CanRouteParams(
    val passIndex: Int,
    val xte: Double,
)
