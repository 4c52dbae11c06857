package com.lanvilin.passbuilder.loop_solver.behavior

import com.vividsolutions.jts.geom.Coordinate

/** What to do with the loop between segment [i] and segment [j] crossing at an intersection. */
interface LoopBehavior {
    fun execute(coordinateArray: ArrayList<Coordinate>, i: Int, j: Int, intersection: Coordinate)
}
