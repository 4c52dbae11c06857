package com.lanvilin.gps_guidance.maps.model

/**
 * How a pass line is drawn on the map: current, requested, additional, U-turn (manual) and their
 * inactive variants, or a single navigation line.
 */
enum class PassStyle {
    DEFAULT,
    CURRENT,
    REQUESTED,
    ADDITIONAL,
    INACTIVE,
    INACTIVE_ADDITIONAL,
    U_TURN,
    CURRENT_U_TURN,
    INACTIVE_U_TURN,
    U_TURN_MANUAL,
    INACTIVE_U_TURN_MANUAL,
    SINGLE_LINE
}
