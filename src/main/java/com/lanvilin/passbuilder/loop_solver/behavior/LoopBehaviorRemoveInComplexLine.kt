package com.lanvilin.passbuilder.loop_solver.behavior

import com.vividsolutions.jts.geom.Coordinate

/**
 * Remove self-intersect edges from the line,
 * insert new point instead of
 * multiple self-intersect points
 **/
class LoopBehaviorRemoveInComplexLine : LoopBehavior {
    /**
     * Cuts out the loop between segments i and j. For i = 2 and j = 5, indices 3 and 4 are
     * removed, and the old index 5 moves to 3 and is replaced by I. The result is c2, I, c6.
     */
    override fun execute(
        coordinateArray: ArrayList<Coordinate>,
        i: Int,
        j: Int,
        intersection: Coordinate
    ) {
        // replace edge [B, A] to [B, I]
        val count = j - i - 1
        for (z in 0 until count) {
            coordinateArray.removeAt(i + 1)
        }
        coordinateArray[i + 1] = intersection
    }
}
