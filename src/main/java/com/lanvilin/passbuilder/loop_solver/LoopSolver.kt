package com.lanvilin.passbuilder.loop_solver

import com.lanvilin.passbuilder.loop_solver.behavior.LoopBehavior
import com.vividsolutions.jts.geom.LineString

/** Removes self-intersection loops from a line, each as [LoopBehavior] says. */
interface LoopSolver {
    fun solve(line: LineString, behavior: LoopBehavior): LineString
}
