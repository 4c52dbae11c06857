package com.lanvilin.passbuilder.projector

import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineSegment

/**
 * Projection of a coordinate onto a line: the projected point, distance and bearing from the
 * coordinate to it, the segment it fell on and whether it fell within that segment.
 */
data class CoordinateProjectionData(
    val projection: Coordinate,
    val projectionDistance: Double,
    val distance: Double,
    val projectionBearing: Double,
    val distanceBearing: Double,
    val projectionSegment: LineSegment,
    val projectionSegmentIndex: Int,
    val segmentBearing: Double,
    val isOnLine: Boolean
) {
    val closestSegment: LineSegment get() = projectionSegment
    val closestSegmentBearing: Double get() = segmentBearing
    val bearingToProjection: Double get() = projectionBearing
    val bearingToClosestCoordinate: Double get() = distanceBearing
    val deviation: Double get() = projectionDistance
    val isProjectionOnSegment: Boolean get() = isOnLine

    fun isEmpty(): Boolean = this == EMPTY_DATA

    companion object {
        @JvmField
        val EMPTY_DATA = CoordinateProjectionData(
            PassBuilder.EMPTY_COORDINATE, Double.NaN, Double.NaN, Double.NaN, Double.NaN,
            PassBuilder.EMPTY_LINE_SEGMENT, -1, Double.NaN, false
        )
    }
}
