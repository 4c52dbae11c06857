/*
 * Moves a point a given distance along parameters.bearing with GeodeticUtils.displacePoint. A zero
 * distance returns a new point at the same coordinate.
 */
package com.lanvilin.passbuilder.geometry_displace

import com.lanvilin.passbuilder.util.GeodeticUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Point

class PointDisplacer : GeometryDisplacer {

    override fun displace(parameters: DisplacementParameters): Point {
        val factory = parameters.geometry.factory
        val coordinate = parameters.geometry.coordinates[0]
        if (parameters.distance == 0.0) {
            return factory.createPoint(coordinate)
        }
        val displacePoint = GeodeticUtils.displacePoint(
            latitude = coordinate.y,
            longitude = coordinate.x,
            bearing = parameters.bearing,
            distance = parameters.distance
        )
        // displacePoint gives latitude at index 0 and longitude at index 1, swapped here into JTS
        // order (x = longitude, y = latitude).
        return factory.createPoint(Coordinate(displacePoint[1], displacePoint[0]))
    }
}
