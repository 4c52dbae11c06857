/*
 * Shifts a multi-segment line string sideways by splitting it into pieces and moving each piece
 * perpendicular to its own direction with the inherited SimpleLineDisplacer.displace. It then
 * rebuilds one line: the first piece's start, the joining points from
 * GeometryUtils.calculateExtensionPoints, and the last piece's second coordinate. The rebuilt line
 * may be extended, then has stick-outs fixed, is passed to the LoopSolver if it is not simple, and
 * is simplified and spacing-checked again.
 */
package com.lanvilin.passbuilder.geometry_displace

import com.lanvilin.passbuilder.loop_solver.LoopSolver
import com.lanvilin.passbuilder.loop_solver.behavior.LoopBehaviorRemoveInComplexLine
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString

class ComplexLineDisplacer(
        private val loopSolver: LoopSolver
) : SimpleLineDisplacer() {

    override fun displace(parameters: DisplacementParameters): LineString {
        if (parameters.geometry !is LineString) {
            throw RuntimeException("Invalid geometry")
        }
        val sublines = GeometryUtils.split(parameters.geometry)

        for (i in sublines.indices) {
            // Split the original path into parts and displace them independently.
            val tmpParameters = DisplacementParameters(
                sublines[i],
                0.0,
                parameters.side,
                parameters.distance
            )
            // The parent takes its bearing from this piece's first two coordinates, so each piece
            // moves perpendicular to its own direction, not to the whole line's.
            sublines[i] = super.displace(tmpParameters)
        }

        // Changing points in the original path.
        val factory = parameters.geometry.factory
        val displacedCoordinates = ArrayList<Coordinate>()
        displacedCoordinates.add(sublines[0].getCoordinateN(0))
        // Null results from calculateExtensionPoints are dropped, so the joint count can be lower
        // than the number of piece boundaries.
        displacedCoordinates.addAll(GeometryUtils.calculateExtensionPoints(sublines).filterNotNull())
        // Coordinate 1 is the end because SimpleLineDisplacer returns two-point lines whenever the
        // distance is nonzero.
        displacedCoordinates.add(sublines[sublines.size - 1].getCoordinateN(1))

        val coordinates = ArrayList<Coordinate>()
        coordinates.addAll(displacedCoordinates)
        // Called for its effect on the list; its return value is not used.
        GeometryUtils.checkIfCoordinatesAreDistancedEnough(coordinates)
        var newLineString = factory.createLineString(coordinates.toTypedArray())
        if (parameters.isNeedToLengthen) {
            newLineString = GeometryUtils.extendLine(newLineString, EXTEND_LENGTH)
        }
        newLineString = GeometryUtils.findAndFixStickOuts(newLineString)
        if (!newLineString.isSimple) {
            newLineString = loopSolver.solve(newLineString, LoopBehaviorRemoveInComplexLine())
        }
        // Run a second time so that the loop solver's output is also checked for stick-outs.
        newLineString = GeometryUtils.findAndFixStickOuts(newLineString)
        newLineString = GeometryUtils.simplify(
            newLineString,
            GeometryUtils.simplificationDistanceTolerance
        ) as LineString

        // Copied into a mutable list so the spacing check can change it before the returned line
        // is built.
        val finalCoordinates = newLineString.coordinates.toMutableList()
        GeometryUtils.checkIfCoordinatesAreDistancedEnough(finalCoordinates)

        return newLineString.factory.createLineString(finalCoordinates.toTypedArray())
    }

    companion object {
        private const val EXTEND_LENGTH = 150.0
    }
}
