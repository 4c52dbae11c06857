/*
 * Shifts a closed headland path by displacing each piece perpendicular to its own direction and
 * joining the shifted pieces with GeometryUtils.calculateExtensionPoints in its closed mode
 * (true). Unlike ComplexLineDisplacer, it keeps no fixed end points and does no lengthening or
 * stick-out fixing. The ring is closed, spacing-checked, simplified, cleaned of self-intersections
 * with the ring loop behaviour, then simplified and spacing-checked again.
 */
package com.lanvilin.passbuilder.geometry_displace

import com.lanvilin.passbuilder.loop_solver.LoopSolver
import com.lanvilin.passbuilder.loop_solver.behavior.LoopBehaviorRemoveInRing
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString

class HeadlandLineDisplacer(
        private val loopSolver: LoopSolver
) : SimpleLineDisplacer() {

    override fun displace(parameters: DisplacementParameters): LineString {
        if (parameters.geometry !is LineString) {
            throw RuntimeException("Invalid geometry")
        }
        val sublines = GeometryUtils.split(parameters.geometry)

        // Displace all parts of the path.
        for (i in 0 until sublines.size) {
            val tmpParameters = DisplacementParameters(
                sublines[i],
                0.0,
                parameters.side,
                parameters.distance
            )
            sublines[i] = super.displace(tmpParameters)
        }

        // Changing points in the original path.
        val factory = parameters.geometry.factory
        val displacedCoordinates = ArrayList<Coordinate>()
        displacedCoordinates.addAll(GeometryUtils.calculateExtensionPoints(sublines, true))
        // An empty result from calculateExtensionPoints throws here. Coordinate equality in JTS
        // compares x and y only, so the first point is appended only when the two ends differ in
        // plan.
        if (displacedCoordinates[0] != displacedCoordinates[displacedCoordinates.size - 1]) {
            displacedCoordinates.add(displacedCoordinates[0])
        }

        val coordinates = ArrayList<Coordinate>()
        coordinates.addAll(displacedCoordinates)
        GeometryUtils.checkIfCoordinatesAreDistancedEnough(coordinates)
        var newLineString = factory.createLineString(coordinates.toTypedArray())

        // Uses simplify's default tolerance, both before and after loop removal.
        newLineString = GeometryUtils.simplify(newLineString) as LineString
        if (!newLineString.isSimple) {
            // The ring behaviour is used here, where open lines use
            // LoopBehaviorRemoveInComplexLine.
            newLineString = loopSolver.solve(newLineString, LoopBehaviorRemoveInRing())
        }
        newLineString = GeometryUtils.simplify(newLineString) as LineString

        val distancedEnoughCoordinates = newLineString.coordinates.toMutableList()
        GeometryUtils.checkIfCoordinatesAreDistancedEnough(distancedEnoughCoordinates)

        return newLineString.factory.createLineString(distancedEnoughCoordinates.toTypedArray())
    }
}
