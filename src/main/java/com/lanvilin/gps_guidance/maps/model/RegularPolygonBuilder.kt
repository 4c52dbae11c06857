/*
 * Builds a strip polygon along a path. Each calculatePolygonLines call offsets the path's end
 * point sideways by half the width to each side and appends one point to each of two edge
 * sequences. getMultiPolygonsV2 joins the reversed left edge and the right edge into a closed ring
 * and wraps it in a MultiPolygon. clearSectionLines starts a new strip and can keep the last pair
 * of points so the next strip joins the previous one.
 */
package com.lanvilin.gps_guidance.maps.model

import android.util.Log

import com.lanvilin.passbuilder.extention.lastCoordinateIndex
import com.lanvilin.passbuilder.util.GeometryUtils
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.spatial.LatLngSequence
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.CoordinateSequence
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiPolygon
import com.vividsolutions.jts.geom.Polygon

import kotlin.Pair

class RegularPolygonBuilder() {
    private val geometryFactory = SpatialUtils.getWGS84LatLngGeometryFactory()
    /**
     * Both edge sequences only grow together, one point each per calculatePolygonLines call, so
     * their sizes stay equal.
     */
    private var leftCoordinatesSequence = getEmptyCoordinateSequence()
    private var rightCoordinatesSequence = getEmptyCoordinateSequence()
    private fun getEmptyCoordinateSequence(): LatLngSequence {
        val line = geometryFactory.createLineString(null as CoordinateSequence?)
        return line.coordinateSequence as LatLngSequence
    }

    /**
     * When set, replaces the main line's last coordinate for one call only; it is cleared after
     * use.
     */
    var lastSegmentCoordinate: Coordinate? = null

    fun calculatePolygonLines(
        mainLine: LineString,
        distance: Double,
        implementBearing: Double?,
    ): Pair<Coordinate, Coordinate> {

        // With no implementBearing the line needs at least two coordinates, because the segment
        // before the last one gives the bearing.
        val lastCoordinateNumber = mainLine.lastCoordinateIndex
        val coordinateFirst = lastSegmentCoordinate ?: mainLine.coordinates[lastCoordinateNumber]

        val bearing =
            implementBearing ?: GeometryUtils.calcBearing(
                mainLine.coordinates[lastCoordinateNumber - 1],
                mainLine.coordinates[lastCoordinateNumber]
            )

        val bearing90 = 90.0

        // Example: bearing 0 and distance 10 put the first point 5 units toward bearing -90. The
        // second point is 10 units from it toward bearing 90, which is 5 units from the centre on
        // the other side.
        val coordinateTrailerFirst =
            GeometryUtils.displaceCoordinatePrecisely(coordinateFirst, bearing - bearing90, distance / 2.0)

        // LatLng takes y as latitude and x as longitude.
        leftCoordinatesSequence.add(
            LatLng(coordinateTrailerFirst.y, coordinateTrailerFirst.x)
        )

        val coordinateTrailerSecond =
            GeometryUtils.displaceCoordinatePrecisely(coordinateTrailerFirst, bearing + bearing90, distance)

        rightCoordinatesSequence.add(
            LatLng(coordinateTrailerSecond.y, coordinateTrailerSecond.x)
        )
        lastSegmentCoordinate = null

        return Pair(coordinateTrailerFirst, coordinateTrailerSecond)
    }

    fun getMultiPolygonsV2(
    ): MultiPolygon? {
        val poly = ArrayList<Polygon>()

        val leftCoordinate = leftCoordinatesSequence
        if (!leftCoordinate.isEmpty()) {
            val rightCoordinate = rightCoordinatesSequence
            // Reversing the left edge lets the ring run back along it and then forward along the
            // right edge. Left L1,L2 and right R1,R2 give L2,L1,R1,R2,L2.
            val leftSeq = leftCoordinate.reversed()


            if (!leftSeq.isEmpty()) {
                val resultSeqPol = getEmptyCoordinateSequence()

                resultSeqPol.addAll(leftSeq) //  add left coordinate sequence
                resultSeqPol.addAll(rightCoordinate) //  add right coordinate sequence
                resultSeqPol.add(leftSeq.first()) // close polygon add last point ==first point
                // A linear ring needs four points. One call pair yields only L1,R1,L1, so the
                // method returns null until a second pair exists.
                if (!resultSeqPol.isEmpty() && resultSeqPol.size < 4) {
                    return null
                }
                val linear = GeometryFactory().createLinearRing(resultSeqPol)
                val polygonT = Polygon(linear, null, geometryFactory)

                poly.add(polygonT)
            }
        }
        val multiPolygonSource =
            poly.filterNotNull()
        if (multiPolygonSource.isNullOrEmpty()) return null
        val resulGeom =
            SpatialUtils.getWGS84LatLngGeometryFactory().createMultiPolygon(
                multiPolygonSource.toTypedArray()
            )
        return resulGeom
    }
    fun clearSectionLines(saveLastCoordinate: Boolean = true) {
        var lastLeft: LatLng? = null
        var lastRight: LatLng? = null
        Log.d("clearSectionLines_",saveLastCoordinate.toString())
        // The left and right sequences are filled in pairs, so a non-empty left sequence means the
        // right one has a last element too.
        if(!leftCoordinatesSequence.isEmpty() && saveLastCoordinate) {
            lastLeft = leftCoordinatesSequence[leftCoordinatesSequence.size - 1]
            lastRight = rightCoordinatesSequence[rightCoordinatesSequence.size - 1]
        }

        // Fresh sequences are created rather than cleared in place, and any kept end points are
        // put back as the start of the next strip.
        leftCoordinatesSequence = getEmptyCoordinateSequence()
        rightCoordinatesSequence = getEmptyCoordinateSequence()
        if (lastLeft != null) {
            leftCoordinatesSequence.add(lastLeft)
            rightCoordinatesSequence.add(lastRight!!)
        }
    }


}
