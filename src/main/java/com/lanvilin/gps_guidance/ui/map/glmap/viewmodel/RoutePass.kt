package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.lanvilin.passbuilder.pass_builder.PassType

/**
 * One guidance pass as drawn on the GL map: its index within its pass type and its line in the
 * field's cartesian frame as (x, y) pairs.
 */
data class RoutePass(
    val routePassIndex: Int,
    val routePassLine: List<Pair<Double, Double>>,
    val passType: PassType,
) {
    // An index can repeat across pass types, so the type is part of the key.
    val key: String
        get() = "route_marker_${passType}_$routePassIndex"
}
