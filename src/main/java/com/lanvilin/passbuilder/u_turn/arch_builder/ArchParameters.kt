package com.lanvilin.passbuilder.u_turn.arch_builder

import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.vividsolutions.jts.geom.Coordinate

/**
 * Arc around [center] of [radius] metres from bearing [startAngle] to [endAngle] (degrees from the
 * centre), drawn clockwise for a right turn and anticlockwise for a left one, in chords of at
 * least [chordAngleMinStep] degrees.
 */
data class ArchParameters(
    val center: Coordinate,
    val radius: Double,
    val turnSide: TurnSide,
    val startAngle: Double,
    val endAngle: Double,
    val chordAngleMinStep: Double
) {
    companion object {
        val EMPTY = ArchParameters(PassBuilder.EMPTY_COORDINATE, 0.0, TurnSide.UNDEFINED, Double.NaN, Double.NaN, Double.NaN)
    }
}
