/*
 * Measures the turn at turnCoordinate between the segment from previousCoordinate and the segment
 * to nextCoordinate, and from it how long a segment must be to fit an arch of archRadius. The
 * constructor validates the inputs, passes both segments to CourseTurnAnalyser, then computes
 * minimumSegmentLength. Any bad input or analysis result throws, so a built instance always holds
 * both values.
 */
package com.lanvilin.passbuilder.sharp_turn_rounder_v2.turn

import com.lanvilin.passbuilder.extention.isEmpty
import com.lanvilin.passbuilder.sharp_turn_rounder_v2.data.TurnData
import com.lanvilin.passbuilder.sharp_turn_rounder_v2.turn.analyser.CourseTurnAnalyser
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineSegment
import java.lang.Math.toRadians
import kotlin.math.tan

class TurnAngle(
    private val previousCoordinate: Coordinate,
    private val turnCoordinate: Coordinate,
    private val nextCoordinate: Coordinate,
    private val archRadius: Double
) {

    private val turnAnalyser = CourseTurnAnalyser()

    val turnAngleData: TurnData

    val minimumSegmentLength: Double

    init {
        validate()
        turnAngleData = turnAnalyser.analise(LineSegment(previousCoordinate, turnCoordinate), LineSegment(turnCoordinate, nextCoordinate))
        minimumSegmentLength = calculateMinimumSegmentLength()
    }

    private fun validate() {
        if (previousCoordinate.isEmpty) {
            throw InvalidInitialCoordinate("Field previousCoordinate is empty")
        }
        if (turnCoordinate.isEmpty) {
            throw InvalidInitialCoordinate("Field turnCoordinate is empty")
        }
        if (nextCoordinate.isEmpty) {
            throw InvalidInitialCoordinate("Field nextCoordinate is empty")
        }
        // NaN is tested first because NaN <= 0 is false and would pass the next check.
        if (archRadius.isNaN()) {
            throw InvalidArchRadius("Field archRadius is not a number")
        }
        if (archRadius <= 0) {
            throw InvalidArchRadius("Field archRadius is less or equal to 0")
        }
    }

    private fun calculateMinimumSegmentLength(): Double {
        if (turnAngleData.turnAngle.isNaN()) {
            throw InvalidTurnAngle("TurnAngle is not a number")
        }
        // An equal-to-empty result is rejected even when its angle is a number.
        if (turnAngleData == TurnData.EMPTY_TURN_DATA) {
            throw InvalidTurnAngle("TurnAngleData is empty")
        }

        // r / tan(a / 2) with the angle in degrees; e.g. radius 10 and turnAngle 90 give 10 /
        // tan(45°) = 10, and smaller angles give longer lengths.
        return archRadius / tan(toRadians(turnAngleData.turnAngle / 2))
    }
}
