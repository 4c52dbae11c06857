package com.lanvilin.gps_guidance.ui.route_planning

/**
 * The tabs of the route planning screen; passed as a Serializable argument.
 */
enum class RoutPlanningFragmentKey {
    HEADLANDS,
    U_TURN,
    PATTERNS
}
