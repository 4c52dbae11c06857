package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

/**
 * How the GL map is turned: with the direction of travel up, or north up.
 */
enum class MapOrientationMode {
    TRACK_UP,
    NORTH_UP
}
