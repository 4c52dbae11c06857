package com.lanvilin.passbuilder.headland

import com.vividsolutions.jts.geom.Coordinate

/** Helper lines and points a headland builder may leave for drawing while debugging. */
data class DebugData(
    val debugLines: List<List<Coordinate>> = emptyList(),
    val debugPoints: List<Coordinate> = emptyList()
)
