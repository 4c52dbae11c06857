package com.lanvilin.passbuilder.u_turn.dubins_path_solution

import com.vividsolutions.jts.geom.Coordinate

/** One Dubins path shape (LSL, RSR, LRL...); gives the path's coordinates. */
interface DubinsPathSolution {
    fun solve(parameters: DubinsPathParameters): List<Coordinate>
}
