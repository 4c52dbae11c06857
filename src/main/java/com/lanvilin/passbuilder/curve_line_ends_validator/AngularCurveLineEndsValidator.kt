/*
 * Drops the first and/or last point of a path when the turn at that end differs too much from the
 * path's usual turn. validate() measures the two end turns with a CourseTurnAnalyser and compares
 * each with the mean of the inner turns from calculateAverageTurnAngle(). Both ends are judged on
 * the unchanged list before anything is removed, so at most two points are dropped per call.
 */
package com.lanvilin.passbuilder.curve_line_ends_validator

import com.lanvilin.passbuilder.sharp_turn_rounder_v2.data.TurnData
import com.lanvilin.passbuilder.sharp_turn_rounder_v2.turn.analyser.CourseTurnAnalyser
import com.lanvilin.passbuilder.sharp_turn_rounder_v2.turn.analyser.TurnAnalyser
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineSegment

internal class AngularCurveLineEndsValidator : CurveLineEndsValidator {

    private val turnAnalyser: TurnAnalyser = CourseTurnAnalyser()

    private companion object {
        @Deprecated("NEVER USE")
        const val MIN_ACCEPTABLE_ANGLE = 105.0
        @Deprecated("NEVER USE")
        const val MAX_ANGLE_DIFFERENCE = 25.0
        @Deprecated("NEVER USE")
        const val MAX_ANGLES_FOR_AVERAGE_ANGLE = 20
    }

    /**
     * Edits the list in place. Lists of three or fewer points are left unchanged.
     */
    override fun validate(coordinates: MutableList<Coordinate>) {
        if (coordinates.size <= 3) {
            return
        }

        // The start turn is at vertex 1 and the end turn at vertex size-2. Neither is included in
        // the averages below.
        val startTurnData = turnAnalyser.analise(
                LineSegment(coordinates[0], coordinates[1]),
                LineSegment(coordinates[1], coordinates[2]))

        val endTurnData = turnAnalyser.analise(
                LineSegment(coordinates[coordinates.size - 3], coordinates[coordinates.size - 2]),
                LineSegment(coordinates[coordinates.size - 2], coordinates[coordinates.size - 1]))

        // Both averages are taken before any removal, so removing the last point cannot affect the
        // start decision.
        val startAverageTurnAngle = calculateAverageTurnAngle(coordinates, true)
        val endAverageTurnAngle = calculateAverageTurnAngle(coordinates, false)

        //remove last
        if (Math.abs(endTurnData.turnAngle - endAverageTurnAngle) > MAX_ANGLE_DIFFERENCE) {
            coordinates.removeAt(coordinates.size - 1)
        }
        //remove first
        if (Math.abs(startTurnData.turnAngle - startAverageTurnAngle) > MAX_ANGLE_DIFFERENCE) {
            coordinates.removeAt(0)
        }
    }

    /**
     * Returns the mean turn angle over inner vertices 2..size-3. Each loop index i measures the
     * turn at vertex i+1. With 8 points, possibleAngles is 4 and i runs 1..4, covering vertices
     * 2..5. With more than MAX_ANGLES_FOR_AVERAGE_ANGLE inner turns, only that many are averaged,
     * taken from the requested end.
     */
    private fun calculateAverageTurnAngle(coordinates: List<Coordinate>, isAtStart: Boolean): Double {
        val possibleAngles = (coordinates.size - 4)
        // With exactly four points there is no inner turn, so the fixed MIN_ACCEPTABLE_ANGLE is
        // used instead.
        if (possibleAngles <= 0) {
            return MIN_ACCEPTABLE_ANGLE
        }

        var sum = 0.0
        var iterations = 0
        var result = Double.NaN
        when {
            possibleAngles <= MAX_ANGLES_FOR_AVERAGE_ANGLE -> for (i in 1..coordinates.size - 4) {
                val turnData = turnAnalyser.analise(
                        LineSegment(coordinates[i], coordinates[i + 1]),
                        LineSegment(coordinates[i + 1], coordinates[i + 2]))
                sum += turnData.turnAngle
                iterations++
            }
            isAtStart -> for (i in 1 until MAX_ANGLES_FOR_AVERAGE_ANGLE + 1) {
                val turnData = turnAnalyser.analise(
                        LineSegment(coordinates[i], coordinates[i + 1]),
                        LineSegment(coordinates[i + 1], coordinates[i + 2]))
                sum += turnData.turnAngle
                iterations++
            }
            else -> for (i in coordinates.size - 3 - MAX_ANGLES_FOR_AVERAGE_ANGLE..coordinates.size - 4) {
                val turnData = turnAnalyser.analise(
                        LineSegment(coordinates[i], coordinates[i + 1]),
                        LineSegment(coordinates[i + 1], coordinates[i + 2]))
                sum += turnData.turnAngle
                iterations++
            }
        }

        if (iterations > 0) {
            result = sum / iterations
        }

        // A NaN turn angle makes the sum NaN. In that case the fixed angle is used, just as it is
        // when nothing was averaged.
        if (result.isNaN()) {
            result = MIN_ACCEPTABLE_ANGLE
        }

        return result
    }
}
