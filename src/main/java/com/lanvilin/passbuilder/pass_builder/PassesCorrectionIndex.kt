/*
 * Computes a signed count of passes between a base route and a work area it does not touch, and
 * keeps it in index. calculateIndex resets index to 0 first, so each early return leaves 0. It
 * finds the area coordinate nearest the route, projects it onto the route, and turns the geodetic
 * distance between them into passes signed by route side.
 */
package com.lanvilin.passbuilder.pass_builder

import com.lanvilin.passbuilder.extention.isEmpty
import com.lanvilin.passbuilder.nearest_coordinate_search.factory.NearestGeometryCoordinateSearchFactory
import com.lanvilin.passbuilder.util.GeodeticUtils
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiPolygon
import com.vividsolutions.jts.geom.Polygon

import java.math.BigDecimal
import java.math.RoundingMode

class PassesCorrectionIndex {
    var index = 0
        private set

    fun calculateIndex(passParameters: PassParameters) {
        index = 0
        val baseRoute = passParameters.baseRoute ?: return
        val areaGeometry = passParameters.areaGeometry ?: return
        // Any area geometry that is not a polygon or multipolygon is rebuilt as a polygon from its
        // own coordinates before it is searched.
        val areaGeomInit = when (areaGeometry) {
            is Polygon, is MultiPolygon -> areaGeometry
            else -> areaGeometry.factory.createPolygon(areaGeometry.coordinates)
        }
        if (baseRoute.intersects(areaGeomInit)) return
        val nearestGeometryCoordinateSearch = NearestGeometryCoordinateSearchFactory
                .instantiateNearestGeometryCoordinateSearch(areaGeomInit)

        val borderPoint = nearestGeometryCoordinateSearch.findNearestCoordinateToLine(
                areaGeomInit, baseRoute as LineString)

        if (borderPoint.isEmpty) return

        val basePointFromBorder = GeometryUtils.projectPointToLine(borderPoint, baseRoute as LineString)

        val distAndAzimuthFromBase = GeodeticUtils.distanceAndBearing(basePointFromBorder.y,
                basePointFromBorder.x, borderPoint.y, borderPoint.x)

        val routeSide = GeometryUtils.calcSide(borderPoint, baseRoute as LineString)

        // Number of passes (rounded up) between the base route and the area, signed by the side of the route
        val passesIndex = BigDecimal((distAndAzimuthFromBase[0] / passParameters.distance))
                .setScale(0, RoundingMode.CEILING).toInt()

        // For example, a first distance element of 25 with a pass distance of 10 gives 2.5, which
        // rounds up to 3 and is then multiplied by routeSide.
        index = routeSide * passesIndex
    }
}
