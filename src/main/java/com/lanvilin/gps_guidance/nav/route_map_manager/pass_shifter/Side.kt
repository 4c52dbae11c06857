package com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter

/**
 * Side of the current pass towards which the passes are shifted.
 */
enum class Side {
    LEFT,
    MIDDLE,
    RIGHT,
    UNDEFINED;

    /** The other side; MIDDLE and UNDEFINED stay as they are. */
    val opposite: Side
        get() = when (this) {
            LEFT -> RIGHT
            RIGHT -> LEFT
            else -> this
        }
}
