package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side

/**
 * The pass shift window: whether it is open, the side to shift to and the distance in metres.
 */
data class PassShiftWindowState(
    val active: Boolean = false,
    val side: Side = Side.RIGHT,
    val distance: Double = 0.0,
)
