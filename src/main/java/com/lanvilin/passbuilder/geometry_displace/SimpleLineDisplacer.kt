/*
 * Shifts a segment sideways by moving both of its end points the same distance along one bearing,
 * perpendicular to the segment. The base class of the other line displacers, which call it once
 * per piece.
 */
package com.lanvilin.passbuilder.geometry_displace

import com.lanvilin.passbuilder.util.GeodeticUtils
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString

open class SimpleLineDisplacer : LineDisplacer {

    override fun displace(parameters: DisplacementParameters): LineString {
        if (parameters.distance == 0.0) {
            // Zero distance yields a copy with all of the input's coordinates, while any other
            // distance yields only two points.
            return GeometryUtils.cloneLinestring(parameters.geometry as LineString)
        }
        val factory = parameters.geometry.factory
        val coordinates = parameters.geometry.coordinates
        val precisionModel = parameters.geometry.precisionModel
        val startCoordinate = coordinates[0]
        // Only coordinates 0 and 1 are read, so any further vertices are dropped.
        val endCoordinate = coordinates[1]

        var bearing = GeometryUtils.calcBearing(startCoordinate, endCoordinate)
        // For example, a segment bearing of 30° gives 120° for side 1 and −60° for side −1. No
        // wrapping into 0–360 is done here.
        bearing += (parameters.side * 90).toDouble()

        val displacedStartCoordinate = GeodeticUtils.displacePoint(
            latitude = startCoordinate.y,
            longitude = startCoordinate.x,
            bearing = bearing,
            distance = parameters.distance
        ).let { Coordinate(it[1], it[0]) }

        val displacedEndCoordinate = GeodeticUtils.displacePoint(
            latitude = endCoordinate.y,
            longitude = endCoordinate.x,
            bearing = bearing,
            distance = parameters.distance
        ).let { Coordinate(it[1], it[0]) }

        // Rounds both points in place to the input's precision model before the line is built.
        precisionModel.makePrecise(displacedStartCoordinate)
        precisionModel.makePrecise(displacedEndCoordinate)
        return factory.createLineString(arrayOf(displacedStartCoordinate, displacedEndCoordinate))
    }
}
