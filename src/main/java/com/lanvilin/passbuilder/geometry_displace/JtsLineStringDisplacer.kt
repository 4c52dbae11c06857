/*
 * Shifts a whole line in one pass with the JTS OffsetCurveBuilder, instead of piece by piece. The
 * input is projected into a local Cartesian frame centred on the line's centroid, offset there,
 * and projected back. The result may be extended, is cleaned by the LoopSolver only if it is not
 * simple, and is simplified with the shared tolerance.
 */
package com.lanvilin.passbuilder.geometry_displace

import com.lanvilin.passbuilder.loop_solver.LoopSolver
import com.lanvilin.passbuilder.loop_solver.behavior.LoopBehaviorRemoveInComplexLine
import com.lanvilin.passbuilder.util.GeodeticUtils
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.operation.buffer.BufferParameters
import com.vividsolutions.jts.operation.buffer.OffsetCurveBuilder

class JtsLineStringDisplacer(
        private val loopSolver: LoopSolver
) : SimpleLineDisplacer() {

    override fun displace(parameters: DisplacementParameters): LineString {
        if (parameters.geometry !is LineString) {
            throw RuntimeException("Invalid geometry")
        }
        // JTS offsets to the left for a positive distance. In SimpleLineDisplacer, side +1 turns
        // the bearing 90° clockwise, to the right, so side is negated to keep the same convention.
        var newLineString = offsetLineString(
            parameters.geometry,
            -parameters.side,
            parameters.distance
        )

        if (parameters.isNeedToLengthen) {
            newLineString = GeometryUtils.extendLine(newLineString, EXTEND_LENGTH)
        }

        if (!newLineString.isSimple) {
            newLineString = loopSolver.solve(newLineString, LoopBehaviorRemoveInComplexLine())
        }

        newLineString = GeometryUtils.simplify(
            newLineString,
            GeometryUtils.simplificationDistanceTolerance
        ) as LineString

        return newLineString
    }

    private fun offsetLineString(lineString: LineString, side: Int, distance: Double): LineString {
        // Returns the input instance itself, not a clone as SimpleLineDisplacer does.
        if (distance == 0.0) {
            return lineString
        }
        // The centroid is the projection origin. GeoPoint takes latitude (y) first, then longitude
        // (x).
        val centroid = lineString.centroid.coordinate
        val origin = GeodeticUtils.GeoPoint(centroid.y, centroid.x)
        // 18 segments per quadrant, flat end caps, mitred joins with a mitre limit of 5.0.
        val bufferParameters = BufferParameters(
            BEST_QUALITY_QUADRANT_SEGMENTS,
            BufferParameters.CAP_FLAT,
            BufferParameters.JOIN_MITRE,
            5.0
        )
        val offsetCurveBuilder = OffsetCurveBuilder(lineString.precisionModel, bufferParameters)
        // The distance is used in the same Cartesian units that geodeticToCartesian produces.
        val offsetDistance = side * distance

        val offsetCartesianCoordinates = offsetCurveBuilder.getOffsetCurve(
            lineString.coordinates.map {
                GeodeticUtils.geodeticToCartesian(
                    origin,
                    GeodeticUtils.GeoPoint(it.y, it.x)
                )
            }.toTypedArray(),
            offsetDistance
        )
        val offsetGeodetic = offsetCartesianCoordinates.map {
            val geodetic = GeodeticUtils.cartesianToGeodetic(origin, it)
            val point = Coordinate(geodetic.longitude, geodetic.latitude)
            // makePrecise rounds the coordinate in place to the input's precision model.
            lineString.precisionModel.makePrecise(point)
            point
        }
        // Built with GeometryUtils.defaultFactory, not the input's factory.
        val newLineString = GeometryUtils.defaultFactory.createLineString(
            offsetGeodetic.toMutableList().toTypedArray()
        )
        return newLineString
    }

    companion object {
        private const val BEST_QUALITY_QUADRANT_SEGMENTS = 18
        private const val EXTEND_LENGTH = 150.0
    }
}
