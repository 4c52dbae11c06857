package com.lanvilin.passbuilder.u_turn

import com.lanvilin.passbuilder.u_turn.common.PassDirection
import com.lanvilin.passbuilder.u_turn.common.TurnArcType
import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.vividsolutions.jts.geom.Coordinate

/** One end of a U-turn: the pass it leaves or enters, where, in which direction and heading. */
class ArcState(
    val arcType: TurnArcType,
    var passIndex: Int,
    var passCoordinate: Coordinate,
    var passDirection: PassDirection,
    var passBearing: Double,
    var turnSide: TurnSide
) {
    override fun toString(): String =
        "[$arcType pass $passIndex $passDirection at $passCoordinate bearing $passBearing turn $turnSide]"
}
