/*
 * Shrinks a longitude/latitude polygon inward by a distance and returns the new outline as a line.
 * The outer ring and holes are projected into a Cartesian frame centred on the polygon's centroid.
 * The polygon is then rebuilt there and given a negative buffer, and the outer ring of the largest
 * part is projected back.
 */
package com.lanvilin.passbuilder.headland

import com.lanvilin.passbuilder.util.GeodeticUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Polygon

class PolygonShrinker(
    private val geometryFactory: GeometryFactory = GeometryFactory()
) {

    fun shrinkPolygon(polygon: Polygon, distance: Double): LineString {
        val centroidCoordinate = polygon.centroid.coordinate
        // Coordinates hold x as longitude and y as latitude, so y is passed first.
        val geoPoint = GeodeticUtils.GeoPoint(centroidCoordinate.y, centroidCoordinate.x)
        val cartesianVertices = polygon.exteriorRing.coordinates.map {
            GeodeticUtils.geodeticToCartesian(
                geoPoint,
                GeodeticUtils.GeoPoint(it.y, it.x)
            )
        }
        // Holes get the same projection, so the buffer keeps them open.
        val cartesianHoles = (0 until polygon.numInteriorRing).map { i ->
            geometryFactory.createLinearRing(polygon.getInteriorRingN(i).coordinates.map {
                GeodeticUtils.geodeticToCartesian(geoPoint, GeodeticUtils.GeoPoint(it.y, it.x))
            }.toTypedArray())
        }.toTypedArray()

        // A negative buffer shrinks inward. The outer ring of the largest resulting part makes the
        // line, and an oversized distance gives an empty line.
        return geometryFactory.createPolygon(geometryFactory.createLinearRing(cartesianVertices.toTypedArray()), cartesianHoles)
            .buffer(-distance) //Shrink by distance
            .let { shrinked -> (0 until shrinked.numGeometries).map { shrinked.getGeometryN(it) as Polygon }.maxByOrNull { it.area } }
            .let { it?.exteriorRing?.coordinates ?: arrayOf() }
            .map {
                // Back-projection uses the same centroid origin, and each point is rounded to this
                // factory's precision model; the line itself is built by the input polygon's
                // factory.
                GeodeticUtils.cartesianToGeodetic(geoPoint, it).let { geo ->
                    Coordinate(geo.longitude, geo.latitude).apply { geometryFactory.precisionModel.makePrecise(this) }
                }
            }.let {
                polygon.factory.createLineString(it.toTypedArray())
            }
    }
}
