/*
 * Removes, in place, coordinates whose incoming bearing points almost opposite to the last kept
 * bearing, within 4.5 degrees. It makes a single forward pass. The reference bearing starts as the
 * bearing of the segment from the second coordinate to the third, and it is replaced only when a
 * coordinate is kept. The loop stops before the last index, so the first and last coordinates are
 * never removed.
 */
package com.lanvilin.passbuilder.back_jump_solver

import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import kotlin.math.abs

class SegmentalCoordinatesBackJumpSolver: CoordinatesBackJumpSolver {

    /**
     * Removes back jumps from the given [coordinates] segmental. This has to be used when dealing with non straight lines in order to fit
     * desire direction of the lines.
     */
    override fun solve(coordinates: MutableList<Coordinate>) {
        // With fewer than three coordinates there is no pair of segments to compare, so the list
        // is left untouched.
        if (coordinates.size < 3) return

        var currentCoordinateIndex = 1
        var lastNotRemovedAngle = -1.0
        while (currentCoordinateIndex < coordinates.size - 1) {
            if (currentCoordinateIndex == 1 && lastNotRemovedAngle < 0) {
                currentCoordinateIndex++
                lastNotRemovedAngle = GeometryUtils.normalizeAngle360(
                    GeometryUtils.distanceAndBearing(coordinates[currentCoordinateIndex - 1],
                        coordinates[currentCoordinateIndex])[1])
                continue
            }
            val currentAngle = GeometryUtils.normalizeAngle360(GeometryUtils.distanceAndBearing(coordinates[currentCoordinateIndex - 1],
                coordinates[currentCoordinateIndex])[1])
            // The current bearing is reversed, and its distance to the reference bearing is folded
            // into 0..180. For example, reference 90 and current 272 give 92, a difference of 2,
            // and the coordinate is removed. Reference 355 and current 184 give 4, |4-355| = 351,
            // folded to 9, and the coordinate is kept.
            val angleDiff = abs(GeometryUtils.normalizeAngle360(currentAngle - 180) - lastNotRemovedAngle)
                .let { if (it > 180) 360 - it else it }
            // Removing a coordinate does not advance the index, so the next coordinate shifts into
            // this slot and is checked against the same reference bearing.
            if (angleDiff < BACK_JUMP_BEARING_DIFFERENCE) coordinates.removeAt(currentCoordinateIndex) else {
                lastNotRemovedAngle = currentAngle
                currentCoordinateIndex++
            }
        }
    }

    private companion object {
        @Deprecated("")
        const val BACK_JUMP_BEARING_DIFFERENCE = 4.5 // in degrees
    }
}
