package com.lanvilin.passbuilder.util

import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineSegment

/** A point projected onto a line, with the line's segment it fell on and that segment's index. */
data class CurveLineAndClosestSegment(
    val projectedPoint: Coordinate,
    val segment: LineSegment,
    val closestSegmentIndex: Int
)
