/*
 * Finds crossings between non-adjacent segments of a line string and hands each one to a
 * LoopBehavior, which edits the working coordinate list in place. Segment i is tested against each
 * segment j from i+2 on; a bounding-box test and an orientation test reject most pairs before the
 * exact intersection is computed. After an edit, the search for segment i restarts at i+2 with its
 * end point reread, and the result is built from the edited list with the input's factory.
 */
package com.lanvilin.passbuilder.loop_solver

import com.lanvilin.passbuilder.loop_solver.behavior.LoopBehavior
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.algorithm.CGAlgorithmsDD
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineSegment
import com.vividsolutions.jts.geom.LineString

internal class LineStringLoopSolver : LoopSolver {

    override fun solve(line: LineString, behavior: LoopBehavior): LineString {
        val coordinateArray: ArrayList<Coordinate> = ArrayList(line.coordinates.size)
        for (c in line.coordinates) coordinateArray.add(c)
        // With fewer than four coordinates there are at most two segments, and they are adjacent,
        // so nothing is tested and GeometryUtils.cloneLinestring of the input is returned.
        if (coordinateArray.size < 4) return GeometryUtils.cloneLinestring(line)
        val factory = line.factory

        // Both segment objects are reused for every pair and refilled with setCoordinates rather
        // than allocated per test.
        val fromSegment = LineSegment()
        val toSegment = LineSegment()
        var i = 0
        // Segment i needs a later non-adjacent segment, so i+3 must be a valid index: with six
        // coordinates i runs from 0 to 2.
        while (i < coordinateArray.size - 3) {
            val fromStart = coordinateArray.get(i)
            val fromEnd = coordinateArray.get(i + 1)
            fromSegment.setCoordinates(fromStart, fromEnd)
            var aMinX = if (fromSegment.p0.x < fromSegment.p1.x) fromSegment.p0.x else fromSegment.p1.x
            var aMaxX = if (fromSegment.p0.x > fromSegment.p1.x) fromSegment.p0.x else fromSegment.p1.x
            var aMinY = if (fromSegment.p0.y < fromSegment.p1.y) fromSegment.p0.y else fromSegment.p1.y
            var aMaxY = if (fromSegment.p0.y > fromSegment.p1.y) fromSegment.p0.y else fromSegment.p1.y
            var j = i + 2
            // j stops at size-2 so toEnd is the last coordinate; for i equal to 0 this also pairs
            // the first segment with the last.
            while (j < coordinateArray.size - 1) {

                var isNeedToKeepChecking = true
                while (isNeedToKeepChecking) {

                    val toStart = coordinateArray.get(j)
                    val toEnd = coordinateArray.get(j + 1)

                    toSegment.setCoordinates(toStart, toEnd)

                    val bMinX = if (toSegment.p0.x < toSegment.p1.x) toSegment.p0.x else toSegment.p1.x
                    val bMaxX = if (toSegment.p0.x > toSegment.p1.x) toSegment.p0.x else toSegment.p1.x
                    val bMinY = if (toSegment.p0.y < toSegment.p1.y) toSegment.p0.y else toSegment.p1.y
                    val bMaxY = if (toSegment.p0.y > toSegment.p1.y) toSegment.p0.y else toSegment.p1.y

                    // Disjoint bounding boxes mean the segments cannot meet, so the pair is
                    // skipped before the costlier tests.
                    if (aMaxX < bMinX || bMaxX < aMinX || aMaxY < bMinY || bMaxY < aMinY) {
                        // rectangles of segments does not interect for sure
                        isNeedToKeepChecking = false
                    } else {

                        val side1 = CGAlgorithmsDD.orientationIndex(fromSegment.p0, fromSegment.p1, toSegment.p0)
                        val side2 = CGAlgorithmsDD.orientationIndex(fromSegment.p0, fromSegment.p1, toSegment.p1)
                        val side3 = CGAlgorithmsDD.orientationIndex(toSegment.p0, toSegment.p1, fromSegment.p0)
                        val side4 = CGAlgorithmsDD.orientationIndex(toSegment.p0, toSegment.p1, fromSegment.p1)

                        // orientationIndex is positive, negative or zero for left, right or
                        // collinear; if both ends of one segment lie strictly on one side of the
                        // other's line they cannot cross, while a zero falls through to the exact
                        // test.
                        val same1 = side1 > 0 && side2 > 0 || side1 < 0 && side2 < 0
                        val same2 = side3 > 0 && side4 > 0 || side3 < 0 && side4 < 0

                        if (same1 || same2) {
                            // sides of segments does not interect for sure
                            isNeedToKeepChecking = false
                        } else {
                            // JTS LineSegment.intersection gives null when the segments do not
                            // meet and a single point otherwise, including when they only touch or
                            // overlap.
                            val intersectionCoordinate = fromSegment.intersection(toSegment)
                            if (intersectionCoordinate == null) {
                                isNeedToKeepChecking = false
                            } else {
                                // The behavior may change the list's length and contents, so j is
                                // reset to i+2 and segment i is rebuilt from the current
                                // coordinate i+1 before checking again.
                                behavior.execute(coordinateArray, i, j, intersectionCoordinate)
                                j = i + 2

                                // If the edits left no coordinate after i, segment i no longer
                                // exists and checking for it stops.
                                if (i + 1 >= coordinateArray.size) {
                                    isNeedToKeepChecking = false
                                } else {
                                    val fromEnd = coordinateArray.get(i + 1)
                                    fromSegment.setCoordinates(fromStart, fromEnd)
                                    aMinX = if (fromSegment.p0.x < fromSegment.p1.x) fromSegment.p0.x else fromSegment.p1.x
                                    aMaxX = if (fromSegment.p0.x > fromSegment.p1.x) fromSegment.p0.x else fromSegment.p1.x
                                    aMinY = if (fromSegment.p0.y < fromSegment.p1.y) fromSegment.p0.y else fromSegment.p1.y
                                    aMaxY = if (fromSegment.p0.y > fromSegment.p1.y) fromSegment.p0.y else fromSegment.p1.y
                                    if (j + 1 >= coordinateArray.size) {
                                        isNeedToKeepChecking = false
                                    }
                                }
                            }
                        }
                    }
                }

                j++
            }
            i++
        }

        val resultLine = factory.createLineString(coordinateArray.toTypedArray())
        return resultLine
    }
}
