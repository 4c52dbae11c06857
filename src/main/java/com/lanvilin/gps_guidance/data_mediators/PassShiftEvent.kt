package com.lanvilin.gps_guidance.data_mediators

import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side

/**
 * A request to shift the passes: by distance (metres) to a side, or, with isToPosition, onto the
 * current position. acceptRightAway applies the shifted candidates without asking.
 */
data class PassShiftEvent(
    val side: Side = Side.RIGHT,
    val distance: Double = 0.0,
    val isToPosition: Boolean = false,
    val acceptRightAway: Boolean = false,
    val cspRealTimeShift: Boolean = false
)
