/*
 * Classifies the turn from one segment into the next as a side and an angle.
 */
package com.lanvilin.passbuilder.sharp_turn_rounder_v2.turn.analyser

import com.lanvilin.passbuilder.sharp_turn_rounder_v2.data.TurnData
import com.vividsolutions.jts.geom.LineSegment

interface TurnAnalyser {
    fun analise(outSegment: LineSegment, inSegment: LineSegment): TurnData
}
