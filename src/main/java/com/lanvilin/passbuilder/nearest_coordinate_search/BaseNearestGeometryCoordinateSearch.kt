/*
 * Picks, from a coordinate array, the coordinate whose projection onto a line is geodesically
 * closest, for subclasses that narrow the candidate set first.
 */
package com.lanvilin.passbuilder.nearest_coordinate_search

import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.util.GeodeticUtils
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString

abstract class BaseNearestGeometryCoordinateSearch : NearestGeometryCoordinateSearch {
    protected fun findNearestCoordinate(coordinates: Array<Coordinate>, line: LineString): Coordinate {
        // Returned as is when the array is empty.
        var nearestCoordinate = PassBuilder.EMPTY_COORDINATE

        var minDistance = Double.MAX_VALUE

        for (coordinateFrom in coordinates) {

            val projectedPointToLine = GeometryUtils.projectPointToLine(coordinateFrom, line)

            // y is passed before x, and element 0 of the result is used as the distance.
            val distToLine = GeodeticUtils.distanceAndBearing(
                coordinateFrom.y,
                coordinateFrom.x,
                projectedPointToLine.y,
                projectedPointToLine.x
            )[0]

            // Strict comparison keeps the first of equally distant coordinates.
            if (minDistance > distToLine) {
                minDistance = distToLine
                nearestCoordinate = coordinateFrom
            }
        }

        return nearestCoordinate
    }
}
