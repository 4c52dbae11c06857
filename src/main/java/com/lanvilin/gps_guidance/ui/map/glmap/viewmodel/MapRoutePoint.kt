package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

/**
 * A set A or B point shown on the map, with its coordinate in the field's cartesian frame.
 */
data class MapRoutePoint(
    val type: ManualPointState,
    val coordinate: Pair<Double, Double>,
)
