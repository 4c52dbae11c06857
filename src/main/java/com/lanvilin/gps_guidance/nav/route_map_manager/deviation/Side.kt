package com.lanvilin.gps_guidance.nav.route_map_manager.deviation

/**
 * Side of the line the position is on; value is the sign used in the deviation.
 */
enum class Side(val value: Int) {
    LEFT(-1),
    MIDDLE(0),
    RIGHT(1)
}
