/*
 * Classifies the turn from one segment into the next by their bearings, returning the side and an
 * angle in degrees where 180 means straight on and 0 a full reversal.
 */
package com.lanvilin.passbuilder.sharp_turn_rounder_v2.turn.analyser

import com.lanvilin.passbuilder.sharp_turn_rounder_v2.data.TurnData
import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.LineSegment
import kotlin.math.abs

class CourseTurnAnalyser : TurnAnalyser {

    override fun analise(outSegment: LineSegment, inSegment: LineSegment): TurnData {
        val outBearing = GeometryUtils.normalizeAngle360(GeometryUtils.calcBearing(outSegment.p0, outSegment.p1))
        val inBearing = GeometryUtils.normalizeAngle360(GeometryUtils.calcBearing(inSegment.p0, inSegment.p1))

        val bearingDifference = GeometryUtils.normalizeAngle360(inBearing - outBearing)
        // Worked: out bearing 90 and in bearing 100 give a difference of 10 and an angle of 170; a
        // difference of 350 also gives 170.
        val turnAngle = abs(MAX_TURN_ANGLE - bearingDifference)
        // A difference of 10 gives RIGHT and 350 gives LEFT; a difference of exactly 0 or 180
        // matches neither branch and gives UNDEFINED.
        val turnSide = when {
            bearingDifference > 0 && abs(bearingDifference) < MAX_TURN_ANGLE
                    || bearingDifference < 0 && abs(bearingDifference) > MAX_TURN_ANGLE -> TurnSide.RIGHT
            bearingDifference > 0 && abs(bearingDifference) > MAX_TURN_ANGLE
                    || bearingDifference < 0 && abs(bearingDifference) < MAX_TURN_ANGLE -> TurnSide.LEFT
            else -> TurnSide.UNDEFINED
        }
        return TurnData(turnSide, turnAngle)
    }

    private companion object {
        const val MAX_TURN_ANGLE = 180.0
    }
}
