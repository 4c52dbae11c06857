/*
 * Extends a JTS Envelope so that, along with the bounds, it records which point gave each of the
 * four extremes and the caller-supplied index of that point. Only the three-argument
 * expandToInclude updates the extremes. The inherited overloads change only the bounds.
 */
package com.lanvilin.passbuilder.extention

import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Envelope

class ExtendedEnvelope : Envelope() {
    /**
     * These stay null until the first indexed expandToInclude call. After that, each holds a copy
     * of the extreme point's x and y.
     */
    var maxXCoordinate: Coordinate? = null
    var minXCoordinate: Coordinate? = null
    var maxYCoordinate: Coordinate? = null
    var minYCoordinate: Coordinate? = null

    var maxXCoordinateIndex: Int? = null
    var minXCoordinateIndex: Int? = null
    var maxYCoordinateIndex: Int? = null
    var minYCoordinateIndex: Int? = null

    /**
     * The first call sets all four extremes to the same point. Later calls replace an extreme only
     * on a strictly larger or smaller value, so on a tie the earlier index is kept.
     */
    fun expandToInclude(coordinateIndex: Int, x: Double, y: Double) {
        super.expandToInclude(x, y)
        if (maxXCoordinate == null || maxYCoordinate == null || minXCoordinate == null || minYCoordinate == null) {
            if (maxXCoordinate == null) {
                maxXCoordinate = Coordinate(x, y)
                maxXCoordinateIndex = coordinateIndex
            }
            if (maxYCoordinate == null) {
                maxYCoordinate = Coordinate(x, y)
                maxYCoordinateIndex = coordinateIndex
            }
            if (minXCoordinate == null) {
                minXCoordinate = Coordinate(x, y)
                minXCoordinateIndex = coordinateIndex
            }
            if (minYCoordinate == null) {
                minYCoordinate = Coordinate(x, y)
                minYCoordinateIndex = coordinateIndex
            }
            return
        }

        // Each axis is checked on its own, so one point can become several extremes at once.
        if (maxXCoordinate!!.x < x) {
            maxXCoordinate = Coordinate(x, y)
            maxXCoordinateIndex = coordinateIndex
        }
        if (maxYCoordinate!!.y < y) {
            maxYCoordinate = Coordinate(x, y)
            maxYCoordinateIndex = coordinateIndex
        }
        if (minXCoordinate!!.x > x) {
            minXCoordinate = Coordinate(x, y)
            minXCoordinateIndex = coordinateIndex
        }
        if (minYCoordinate!!.y > y) {
            minYCoordinate = Coordinate(x, y)
            minYCoordinateIndex = coordinateIndex
        }
    }
}
