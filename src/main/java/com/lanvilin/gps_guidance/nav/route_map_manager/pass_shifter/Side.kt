package com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter

/**
 * Side of the current pass towards which the passes are shifted.
 */
enum class Side {
    LEFT,
    MIDDLE,
    RIGHT,
    UNDEFINED
}
