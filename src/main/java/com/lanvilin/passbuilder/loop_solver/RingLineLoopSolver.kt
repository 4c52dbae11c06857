/*
 * Finds crossings between non-adjacent segments of a copied coordinate list and passes each one to
 * the LoopBehavior, which edits the list in place. Index i picks the from-segment, j walks later
 * segments, and an inner loop retests after every edit, so the list's changing length steers all
 * three loops. Shared-object, bounding-box and orientation checks reject pairs before the exact
 * intersection, and the edited list becomes the returned LineString.
 */
package com.lanvilin.passbuilder.loop_solver

import com.lanvilin.passbuilder.loop_solver.behavior.LoopBehavior
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.algorithm.CGAlgorithmsDD
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineSegment
import com.vividsolutions.jts.geom.LineString

/**
 * Finds self-intersections of the line segments
 * and resolves each of them with the given behavior
 */
class RingLineLoopSolver : LoopSolver {

    override fun solve(line: LineString, behavior: LoopBehavior): LineString {
        val coordinateArray = ArrayList<Coordinate>(line.coordinates.size)
        coordinateArray.addAll(line.coordinates.asList())

        // With four coordinates the only candidate pair, segments 0 and 2, is skipped below as
        // adjacent, so fewer than five coordinates leaves nothing to test.
        if (coordinateArray.size < 5) return GeometryUtils.cloneLinestring(line)

        val geometryFactory = line.factory

        val fromSegment = LineSegment()
        val toSegment = LineSegment()

        var i = 0
        // i runs up to size - 4; with five coordinates the pairs tested are (0,2) and (1,3).
        segmentWalking@ while (i < coordinateArray.size - 3) {

            fromSegment.setCoordinates(coordinateArray[i], coordinateArray[i + 1])
            var aMinX = (if (fromSegment.p0.x < fromSegment.p1.x) fromSegment.p0 else fromSegment.p1).x
            var aMaxX = (if (fromSegment.p0.x > fromSegment.p1.x) fromSegment.p0 else fromSegment.p1).x
            var aMinY = (if (fromSegment.p0.y < fromSegment.p1.y) fromSegment.p0 else fromSegment.p1).y
            var aMaxY = (if (fromSegment.p0.y > fromSegment.p1.y) fromSegment.p0 else fromSegment.p1).y

            // Starts at i + 2 because segment i + 1 shares a point with the from-segment.
            var j = i + 2
            segmentComparing@ while (j < coordinateArray.size - 1) {

                // For i = 0 the last segment is treated as adjacent, as in a closed ring where it
                // ends where the first segment starts.
                if (i == 0 && j == coordinateArray.size - 2) {
                    j++
                    /** Last edge intersection ignored */
                    continue@segmentComparing
                }

                var isNeedToKeepChecking = true
                edgeWalking@ while (isNeedToKeepChecking) {

                    // The identity check below catches segments sharing one Coordinate instance,
                    // such as an intersection a behavior placed twice; equal but distinct objects
                    // go on to the geometric tests.
                    toSegment.setCoordinates(coordinateArray[j], coordinateArray[j + 1])
                    /** Fit with adjacent segments in the line */
                    if (coordinateArray[i + 1] === coordinateArray[j] || coordinateArray[i] === coordinateArray[j + 1]) {
                        isNeedToKeepChecking = false
                        break@edgeWalking
                    }

                    val bMinX = (if (toSegment.p0.x < toSegment.p1.x) toSegment.p0 else toSegment.p1).x
                    val bMaxX = (if (toSegment.p0.x > toSegment.p1.x) toSegment.p0 else toSegment.p1).x
                    val bMinY = (if (toSegment.p0.y < toSegment.p1.y) toSegment.p0 else toSegment.p1).y
                    val bMaxY = (if (toSegment.p0.y > toSegment.p1.y) toSegment.p0 else toSegment.p1).y

                    /** Simple fast check */
                    if (aMaxX < bMinX || bMaxX < aMinX ||
                        aMaxY < bMinY || bMaxY < aMinY
                    ) {
                        isNeedToKeepChecking = false
                        break@edgeWalking
                    }

                    // Each index is 1, -1 or 0 for left, right or collinear; both ends of one
                    // segment strictly on one side of the other rules out a crossing, while zeros
                    // fall through to the exact test.
                    val o1 = CGAlgorithmsDD.orientationIndex(fromSegment.p0, fromSegment.p1, toSegment.p0)
                    val o2 = CGAlgorithmsDD.orientationIndex(fromSegment.p0, fromSegment.p1, toSegment.p1)
                    val o3 = CGAlgorithmsDD.orientationIndex(toSegment.p0, toSegment.p1, fromSegment.p0)
                    val o4 = CGAlgorithmsDD.orientationIndex(toSegment.p0, toSegment.p1, fromSegment.p1)

                    val sameSide1 = ((o1 > 0) && (o2 > 0)) || ((o1 < 0) && (o2 < 0))
                    val sameSide2 = ((o3 > 0) && (o4 > 0)) || ((o3 < 0) && (o4 < 0))

                    if (sameSide1 || sameSide2) {
                        isNeedToKeepChecking = false
                        break@edgeWalking
                    }

                    /** Accurate intersection calculation */
                    val intersection = fromSegment.intersection(toSegment)

                    if (intersection == null) {
                        isNeedToKeepChecking = false
                        break@edgeWalking
                    }

                    /** Trigger intersection behavior */
                    behavior.execute(coordinateArray, i, j, intersection)

                    // Edits shift the indices after i, so later segments are scanned again from
                    // right after the from-segment.
                    j = i + 2
                    /** Check probable checked segments after behavior execution  */
                    if (j + 2 >= coordinateArray.size) {
                        // Stops once segment i + 2 is the last segment or beyond; the j++ after
                        // this loop then ends the comparing loop too.
                        isNeedToKeepChecking = false
                    }

                    /** Refresh the source segment after the line has changed */
                    if (i + 1 < coordinateArray.size) {
                        // The edit may have replaced or removed coordinate i + 1, so the segment
                        // and its bounding box are rebuilt.
                        fromSegment.setCoordinates(coordinateArray[i], coordinateArray[i + 1])
                        aMinX = (if (fromSegment.p0.x < fromSegment.p1.x) fromSegment.p0 else fromSegment.p1).x
                        aMaxX = (if (fromSegment.p0.x > fromSegment.p1.x) fromSegment.p0 else fromSegment.p1).x
                        aMinY = (if (fromSegment.p0.y < fromSegment.p1.y) fromSegment.p0 else fromSegment.p1).y
                        aMaxY = (if (fromSegment.p0.y > fromSegment.p1.y) fromSegment.p0 else fromSegment.p1).y
                    }
                }

                // Ends the scan if edits left no segment starting at i.
                if (i + 1 >= coordinateArray.size) break@segmentWalking
                j++
            }

            if (i + 1 >= coordinateArray.size) break@segmentWalking
            i++
        }

        return geometryFactory.createLineString(coordinateArray.toTypedArray() )
    }
}
