/*
 * Holds one headland result: stroke coordinates, traverse direction, perimeter and headland lines,
 * corner points, debug data and error state.
 */
package com.lanvilin.passbuilder.headland

import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiPoint

data class HeadlandAreaData(
    val headlandStrokeCoordinates: List<Coordinate>,
    val traverseDirection: Direction,
    val perimeterLine: LineString,
    val headlandLineString: LineString,
    val headlandPoints: MultiPoint?,
    val debugData: DebugData = DebugData(),
    val error: Boolean = false,
    val exception: Throwable? = null,
    val isEmpty: Boolean = false
) {
    /**
     * Builds a success result with fresh DebugData, error false and no exception; perimeterFilled
     * goes into headlandLineString and allCorners into headlandPoints.
     */
    constructor(stroke: List<Coordinate>, headlandDirection: Direction, perimeter: LineString, perimeterFilled: LineString,
                allCorners: MultiPoint?, isEmpty: Boolean = false) :
            this(stroke, headlandDirection, perimeter, perimeterFilled, allCorners, DebugData(), false, null, isEmpty)
}
