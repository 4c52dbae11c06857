package com.lanvilin.passbuilder.loop_solver.behavior

import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate

/**
 * Remove self-intersect edges from the ring,
 * keeping the greater of the two zones
 * separated by the intersection point
 **/
class LoopBehaviorRemoveInRing : LoopBehavior {
    override fun execute(
        coordinateArray: ArrayList<Coordinate>,
        i: Int,
        j: Int,
        intersection: Coordinate
    ) {
        // choose the greater area from two zones separated by intersecting point

        val outerList = ArrayList<Coordinate>()
        val innerList = ArrayList<Coordinate>()

        // first of all outzone
        outerList.add(intersection)
        coordinateArray.forEachIndexed { index, coord ->
            if (i + 1 <= index && index <= j) {
                // points of the loop between the intersecting segments
                outerList.add(coord)
            } else {
                if (index > j && !innerList.contains(intersection)) {
                    innerList.add(intersection)
                }
                innerList.add(coord)
            }
        }
        outerList.add(intersection)


        // second - calculate area
        // и выбрать самый большой

        coordinateArray.clear()
        // On equal areas the loop (outerList) is kept.
        coordinateArray.addAll(
            if (GeometryUtils.calcArea(outerList) >= GeometryUtils.calcArea(innerList)) {
                outerList
            } else {
                innerList
            }
        )
    }
}
