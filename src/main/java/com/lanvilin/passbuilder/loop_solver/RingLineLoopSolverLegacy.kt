/*
 * Runs the same i/j scan as RingLineLoopSolver over a copied coordinate list, with the same skip
 * of the last segment for i = 0, but tests every pair with the exact intersection alone and
 * allocates new segments for each test. Each crossing goes to the LoopBehavior, which edits the
 * list in place.
 */
package com.lanvilin.passbuilder.loop_solver

import com.lanvilin.passbuilder.loop_solver.behavior.LoopBehavior
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineSegment
import com.vividsolutions.jts.geom.LineString

/**
 * Finds self-intersections of the line segments
 * and resolves each of them with the given behavior
 */
class RingLineLoopSolverLegacy : LoopSolver {

    override fun solve(line: LineString, behavior: LoopBehavior): LineString {
        val coordinateArray = ArrayList<Coordinate>(line.coordinates.size)
        coordinateArray.addAll(line.coordinates.toList())

        if (coordinateArray.size < 5) return GeometryUtils.cloneLinestring(line)

        val geometryFactory = line.factory

        var i = 0
        segmentWalking@ while (i < coordinateArray.size - 3) {
            val fromStart = coordinateArray[i]
            val fromEnd = coordinateArray[i + 1]
            // Built once for each i from the coordinates at the start of that pass.
            val fromSegment = LineSegment(fromStart, fromEnd)

            var j = i + 2
            segmentComparing@ while (j < coordinateArray.size - 1) {
                if (i == 0 && j == coordinateArray.size - 2) {
                    j++
                    /** Last edge intersection ignored */
                    continue@segmentComparing
                }

                var isNeedToKeepChecking = true
                edgeWalking@ while (isNeedToKeepChecking) {
                    val toStart = coordinateArray[j]
                    val toEnd = coordinateArray[j + 1]
                    val toSegment = LineSegment(toStart, toEnd)
                    // With no prefilters, every candidate pair costs an exact intersection; null
                    // ends this pair.
                    val intersectionCoordinate = fromSegment.intersection(toSegment)

                    if (intersectionCoordinate == null) {
                        isNeedToKeepChecking = false
                        break@edgeWalking
                    }

                    behavior.execute(coordinateArray, i, j, intersectionCoordinate)

                    // Restarts at the segment after the from-segment because the edit may have
                    // shifted later indices.
                    j = i + 2
                    /** Check probable checked segments after behavior execution  */
                    if (j + 1 >= coordinateArray.size || (i == 0 && j == coordinateArray.size - 2)) {
                        // Also stops when the restart lands on the last segment with i = 0,
                        // repeating the adjacency skip above.
                        isNeedToKeepChecking = false
                        break@edgeWalking
                    }
                }
                // After a stop at the restart, this pushes j past the last segment and ends the
                // comparing loop.
                j++
            }

            if (i + 1 >= coordinateArray.size) break@segmentWalking
            i++
        }

        return geometryFactory.createLineString(coordinateArray.toTypedArray())
    }
}
