/*
 * Places a copy of a base route on one side of a field. It offsets the route by the given distance
 * to both sides and returns whichever copy has its chosen middle vertex closer to a headland line.
 * That headland line is the field outline offset by the same distance. The side for the headland
 * offset is picked by offsetting the outline one unit each way and comparing the enclosed areas.
 * One geometry displacer is built from the base route and reused for both route offsets.
 */
package com.lanvilin.passbuilder.pass_builder

import com.lanvilin.passbuilder.geometry_displace.DisplacementParameters
import com.lanvilin.passbuilder.geometry_displace.factory.GeometryDisplacerFactory
import com.lanvilin.passbuilder.headland.HeadlandUtils
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Polygon

class BaseRouteSideOfFieldDisplacer(val fieldGeometry: Polygon, val baseRoute: LineString) {

    private val factory: GeometryFactory = fieldGeometry.factory
    /**
     * The displacer is created once with a zero distance, and each call to displaceBaseRoute
     * passes its own side and distance.
     */
    private val geometryDisplacer = GeometryDisplacerFactory.getGeometryDisplacer(
            DisplacementParameters(baseRoute, 0.0, 0, 0.0, false))

    fun displace(distance: Double): LineString {
        val headlandLine = buildHeadlandLine(distance)

        val rightBaseLine = displaceBaseRoute(1, distance)
        val leftBaseLine = displaceBaseRoute(-1, distance)

        val distanceFromRightMiddleCoordinateToHeadland = calculateDistanceToHeadland(rightBaseLine, headlandLine)
        val distanceFromLeftMiddleCoordinateToHeadland = calculateDistanceToHeadland(leftBaseLine, headlandLine)

        // On a tie the right-hand line (side 1) is returned.
        return if (distanceFromRightMiddleCoordinateToHeadland > distanceFromLeftMiddleCoordinateToHeadland) {
            leftBaseLine
        } else {
            rightBaseLine
        }
    }

    private fun calculateDistanceToHeadland(baseLine: LineString, headlandLine: LineString): Double {
        // This picks one vertex rather than a true midpoint: 2 coordinates give index 0, 3 give 1,
        // 6 give 2 and 7 also give 2.
        val middleCoordinateIndex: Int = if (baseLine.coordinates.size <= 2) {
            0
        } else if (baseLine.coordinates.size == 3) {
            1
        } else {
            (baseLine.coordinates.size / 2) - 1
        }
        val middleCoordinate = baseLine.getCoordinateN(middleCoordinateIndex)
        return GeometryUtils.distanceToLine(middleCoordinate, headlandLine)
    }

    private fun displaceBaseRoute(side: Int, distance: Double): LineString {
        return DisplacementParameters(baseRoute, 0.0, side, distance, false)
                .let { geometryDisplacer.displace(it) as LineString }
    }

    private fun buildHeadlandLine(distance: Double): LineString {
        val headlandSide = detectSideToDisplaceHeadland()

        val baseLine = factory.createLineString(fieldGeometry.coordinates)
        return createDisplacedHeadlandLine(baseLine, headlandSide, distance)
    }

    // The side whose displaced outline encloses the smaller area points into the field.
    private fun detectSideToDisplaceHeadland(): Int {
        val fieldLine = factory.createLineString(fieldGeometry.coordinates)
        // A fixed test offset of 1.0 is enough to compare the two sides, because only which area
        // is smaller matters.
        val rightPolygon = factory.createPolygon(createDisplacedHeadlandLine(fieldLine, 1, 1.0).coordinates)
        val leftPolygon = factory.createPolygon(createDisplacedHeadlandLine(fieldLine, -1, 1.0).coordinates)

        return if (rightPolygon.area < leftPolygon.area) {
            1
        } else {
            -1
        }
    }

    private fun createDisplacedHeadlandLine(fieldLine: LineString, side: Int, distance: Double): LineString {
        val string = factory.createLineString(fieldLine.coordinates)
        val displacedLine = HeadlandUtils
                .buildHeadLandLineString(string, side * distance)
                .let { GeometryUtils.simplify(it) as LineString }

        val pointList = displacedLine.coordinates.toMutableList()
                .also { GeometryUtils.makePrecise(it, displacedLine.factory.precisionModel) }
        if (pointList.first() != pointList.last()) {
            pointList.add(pointList.first())
        }
        return factory.createLineString(pointList.toTypedArray())
    }
}
