package com.lanvilin.passbuilder.pass_builder

/**
 * Kind of a built pass. The ordinal is stored in route_maps.pass_type (0 = INNER), so new values
 * go at the end.
 */
enum class PassType {
    INNER,
    HEADLAND,
    ADDITIONAL,
    U_TURN,
    U_TURN_MANUAL,
    SINGLE_NAVIGATION
}
