package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland
import com.vividsolutions.jts.geom.Geometry

/**
 * The work area as drawn: its triangulated fill and its perimeter lines (outer ring first, then the
 * holes) in the field's cartesian frame, the geographic geometry it was built from, and the headland
 * selection that decides its colours.
 */
data class WorkAreaPolygonState(
    val originGeometry: Geometry? = null,
    val workAreaPolygon: List<Pair<Double, Double>> = emptyList(),
    val workAreaPolygonPerimeters: List<List<Pair<Double, Double>>> = emptyList(),
    val headland: SelectedHeadland = SelectedHeadland.FullWorkArea,
)
