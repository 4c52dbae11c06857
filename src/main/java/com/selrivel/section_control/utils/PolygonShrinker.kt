/*
 * Shrinks a longitude/latitude polygon inward by a distance in metres and returns the shrunken
 * outline as a line string. Points are projected onto a flat metre grid around the centroid,
 * buffered there, and projected back through the same reference point.
 */
package com.selrivel.section_control.utils

import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.GeometryFactory
import org.locationtech.jts.geom.LineString
import org.locationtech.jts.geom.Polygon

class PolygonShrinker(private val geometryFactory: GeometryFactory = GeometryFactory()) {

    fun shrinkPolygon(polygon: Polygon, distance: Double): LineString {
        val centroid = polygon.centroid.coordinate

        // JTS coordinates hold longitude in x and latitude in y, so they are swapped into
        // GeoPoint's latitude-first order.
        val refPoint = GeoPoint(centroid.y, centroid.x)
        val cartesianPoints = polygon.exteriorRing.coordinates.map { coord ->
            geodeticToCartesian(refPoint, GeoPoint(coord.y, coord.x))
        }
        // Holes in the input are dropped, because only the exterior ring is buffered.
        val inputPolygon = geometryFactory.createPolygon(cartesianPoints.toTypedArray())

        // A negative buffer shrinks; too large a distance can leave an empty geometry. When it
        // splits the field, the outer ring of the largest part is kept.
        val shrinkedPolygonCartesian = inputPolygon.buffer(-distance)
        val largestPart = (0 until shrinkedPolygonCartesian.numGeometries)
            .map { shrinkedPolygonCartesian.getGeometryN(it) as Polygon }
            .maxByOrNull { it.area }
        // When no part is left, the missing ring becomes an empty array, so the result is an empty
        // line string.
        val resultCoordinates = (largestPart?.exteriorRing?.coordinates ?: arrayOf()).map {
            val result = cartesianToGeodetic(refPoint, it)

            val coordinate = Coordinate(result.longitude, result.latitude)
            // makePrecise rounds the coordinate in place, which is why the same object is
            // returned.
            geometryFactory.precisionModel.makePrecise(coordinate)
            coordinate
        }

        return polygon.factory.createLineString(resultCoordinates.toTypedArray())
    }

}
