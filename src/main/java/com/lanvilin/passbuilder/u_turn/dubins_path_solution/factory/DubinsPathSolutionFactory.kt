/*
 * Chooses the path-shape solution for the given parameters; the caller then calls solve on the
 * returned DubinsPathSolution to get the coordinates.
 */
package com.lanvilin.passbuilder.u_turn.dubins_path_solution.factory

import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathParameters
import com.lanvilin.passbuilder.u_turn.dubins_path_solution.DubinsPathSolution

interface DubinsPathSolutionFactory {
    fun getSolution(dubinsPathParameters: DubinsPathParameters): DubinsPathSolution
}
