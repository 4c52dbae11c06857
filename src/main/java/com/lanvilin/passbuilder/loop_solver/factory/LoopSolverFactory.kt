/*
 * Picks a loop solver by whether the geometry forms a ring.
 */
package com.lanvilin.passbuilder.loop_solver.factory

import com.lanvilin.passbuilder.loop_solver.LineStringLoopSolver
import com.lanvilin.passbuilder.loop_solver.LoopSolver
import com.lanvilin.passbuilder.loop_solver.RingLineLoopSolver
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Polygon

object LoopSolverFactory {

    /** Closed lines (rings) get the ring solver, open lines the line solver. */
    @JvmStatic
    fun getLoopSolver(geometry: Geometry): LoopSolver {
        // A closed line needs more than three points to count, so a closed three-point line gets
        // the line solver; any polygon counts as a ring.
        val isRing = geometry is Polygon || (geometry is LineString && geometry.isClosed && geometry.numPoints > 3)
        return if (isRing) RingLineLoopSolver() else LineStringLoopSolver()
    }
}
