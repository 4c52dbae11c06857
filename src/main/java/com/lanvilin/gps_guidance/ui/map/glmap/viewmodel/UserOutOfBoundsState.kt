package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

/**
 * The hint shown when the vehicle is outside the field: the direction to the field (x, y in the
 * map plane) and the distance in metres.
 */
data class UserOutOfBoundsState(
    val isVisible: Boolean = false,
    val direction: Pair<Double, Double> = Pair(0.0, 0.0),
    val distance: Double = 0.0,
)
