/*
 * Runs the same search as LineStringLoopSolver, but every pair goes straight to
 * LineSegment.intersection with no bounding-box or orientation pre-check, and a new LineSegment is
 * created for each test. After the behavior edits the list, j restarts at i+2 and segment i is
 * rebuilt from the current coordinate i+1.
 */
package com.lanvilin.passbuilder.loop_solver

import com.lanvilin.passbuilder.loop_solver.behavior.LoopBehavior
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineSegment
import com.vividsolutions.jts.geom.LineString

/**
 * Loop solver that checks every pair of non-adjacent segments for intersection.
 */
internal class LineStringLoopSolverLegacy : LoopSolver {

    override fun solve(line: LineString, behavior: LoopBehavior): LineString {

        val coordinateArray: ArrayList<Coordinate> = ArrayList(line.coordinates.size)
        coordinateArray.addAll(line.coordinates)
        // Under four coordinates no two segments are non-adjacent, so
        // GeometryUtils.cloneLinestring of the input is returned.
        if (coordinateArray.size < 4) return GeometryUtils.cloneLinestring(line)
        val factory = line.factory
        var i = 0
        while (i < coordinateArray.size - 3) {
            val fromStart = coordinateArray.get(i)
            var fromEnd = coordinateArray.get(i + 1)
            var fromSegment = LineSegment(fromStart, fromEnd)

            var j = i + 2
            // j+1 must stay a valid index, so the last segment tested starts at size-2; for i
            // equal to 0 this pairs the first segment with the last.
            while (j < coordinateArray.size - 1) {
                var isNeedToKeepChecking = true
                while (isNeedToKeepChecking) {
                    val toStart = coordinateArray.get(j)
                    val toEnd = coordinateArray.get(j + 1)
                    val toSegment = LineSegment(toStart, toEnd)

                    val intersectionCoordinate = fromSegment.intersection(toSegment)
                    if (intersectionCoordinate == null) {
                        isNeedToKeepChecking = false
                    } else {
                        behavior.execute(coordinateArray, i, j, intersectionCoordinate)
                        j = i + 2

                        fromEnd = coordinateArray.get(i + 1)
                        fromSegment = LineSegment(fromStart, fromEnd)

                        // No more intersections Exit
                        if ((j + 1) >= coordinateArray.size) {
                            isNeedToKeepChecking = false
                        }
                    }
                }

                j++
            }
            i++
        }

        // The returned line uses the input's geometry factory and the coordinates as left by every
        // behavior edit.
        val resultLine = factory.createLineString(coordinateArray.toTypedArray())
        return resultLine
    }
}
