/*
 * Returns the arcs built by the subclass's buildArchs as a new list, after solve has prepared the
 * base arc centers.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.solution

import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters
import com.vividsolutions.jts.geom.Coordinate

open abstract class CurveStraightCurve : DubinsPath() {

    override fun solveParticularCase(parameters: DubinsPathParameters): List<Coordinate> {
        val archPath: MutableList<Coordinate> = mutableListOf()
        archPath.addAll(buildArchs(parameters))
        return archPath
    }
}
