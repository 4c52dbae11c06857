package com.lanvilin.passbuilder.headland

import com.lanvilin.passbuilder.util.GeodeticUtils
import com.vividsolutions.jts.algorithm.CGAlgorithms
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Polygon
import com.vividsolutions.jts.operation.buffer.BufferOp
import com.vividsolutions.jts.operation.buffer.BufferParameters

object HeadlandUtils {

    private const val QUADRANT_SEGMENTS = 8
    private const val MITRE_LIMIT = 5.0

    /**
     * Offsets a closed line (a field perimeter) by [distance] metres: a positive distance to the
     * right of the line's direction, a negative one to the left, so for a clockwise ring a positive
     * distance goes inward. The result is closed and keeps the input's direction; an empty line
     * is returned when the ring shrinks away. Without a distance the closed perimeter itself is
     * returned.
     */
    @JvmStatic
    fun buildHeadLandLineString(line: LineString, distance: Double = 0.0): LineString {
        val factory = line.factory
        val coordinates = line.coordinates.toMutableList()
        if (coordinates.size < 3) return factory.createLineString(arrayOf<Coordinate>())
        if (coordinates.first() != coordinates.last()) coordinates.add(Coordinate(coordinates.first()))
        if (coordinates.size < 4) return factory.createLineString(arrayOf<Coordinate>())
        if (distance == 0.0) return factory.createLineString(coordinates.toTypedArray())

        val centroid = line.centroid.coordinate
        val origin = GeodeticUtils.GeoPoint(centroid.y, centroid.x)
        val cartesian = coordinates.map {
            GeodeticUtils.geodeticToCartesian(origin, GeodeticUtils.GeoPoint(it.y, it.x))
        }.toTypedArray()
        val isCounterClockwise = CGAlgorithms.isCCW(cartesian)

        // Right of a counter-clockwise ring is outside, right of a clockwise ring inside.
        val bufferDistance = if (isCounterClockwise) distance else -distance
        val planeFactory = GeometryFactory()
        val polygon = planeFactory.createPolygon(planeFactory.createLinearRing(cartesian), null)
        val bufferParameters = BufferParameters(QUADRANT_SEGMENTS, BufferParameters.CAP_FLAT,
            BufferParameters.JOIN_MITRE, MITRE_LIMIT)
        val buffered = BufferOp.bufferOp(polygon, bufferDistance, bufferParameters)

        val largest = (0 until buffered.numGeometries)
            .map { buffered.getGeometryN(it) }
            .filterIsInstance<Polygon>()
            .filter { !it.isEmpty }
            .maxByOrNull { it.area }
            ?: return factory.createLineString(arrayOf<Coordinate>())

        var ring = largest.exteriorRing.coordinates
        if (CGAlgorithms.isCCW(ring) != isCounterClockwise) ring = ring.reversedArray()

        val result = ring.map {
            val geodetic = GeodeticUtils.cartesianToGeodetic(origin, it)
            Coordinate(geodetic.longitude, geodetic.latitude).also { c -> factory.precisionModel.makePrecise(c) }
        }.toMutableList()
        if (result.first() != result.last()) result[result.lastIndex] = Coordinate(result.first())
        return factory.createLineString(result.toTypedArray())
    }
}
