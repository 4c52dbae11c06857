/*
 * Approximates a circle of the given radius around a center as a polygon. It places one point
 * every 45 degrees, using GeometryUtils.displaceCoordinatePrecisely, and the factory turns the
 * nine-point ring into a polygon.
 */
package com.lanvilin.passbuilder.buffer_area

import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.Polygon

class BufferAreaBuilder(private val factory: GeometryFactory) {

    fun build(center: Coordinate, radius: Double): Polygon {
        val bufferCoordinates = mutableListOf<Coordinate>()

        // Inclusive range so the last point closes the ring
        (0..BUFFER_AREA_SIDES).forEach {
            // For example, it = 3 gives 360.0 / 8 * 3 = 135.0 degrees; Double division keeps the
            // steps exact.
            val bearing = FULL_CIRCLE / BUFFER_AREA_SIDES * it
            val coordinate = GeometryUtils.displaceCoordinatePrecisely(center, bearing, radius)
            bufferCoordinates.add(coordinate)
        }

        return factory.createPolygon(bufferCoordinates.toTypedArray())
    }

    private companion object {
        private const val BUFFER_AREA_SIDES = 8
        private const val FULL_CIRCLE = 360.0
    }
}
