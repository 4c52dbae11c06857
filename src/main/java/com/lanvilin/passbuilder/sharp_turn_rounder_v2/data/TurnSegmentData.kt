package com.lanvilin.passbuilder.sharp_turn_rounder_v2.data

import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.vividsolutions.jts.geom.LineSegment

/** A segment with its geodetic length (metres) and bearing (degrees). */
data class TurnSegmentData(val segment: LineSegment, val length: Double, val bearing: Double) {
    companion object {
        @JvmField
        val EMPTY_TURN_SEGMENT_DATA = TurnSegmentData(PassBuilder.EMPTY_LINE_SEGMENT, 0.0, Double.NaN)
    }
}
