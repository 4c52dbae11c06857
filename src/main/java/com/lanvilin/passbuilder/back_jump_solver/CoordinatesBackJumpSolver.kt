package com.lanvilin.passbuilder.back_jump_solver

import com.vividsolutions.jts.geom.Coordinate

/** Removes coordinates where a line jumps back on itself; edits the list in place. */
interface CoordinatesBackJumpSolver {
    fun solve(coordinates: MutableList<Coordinate>)
}
