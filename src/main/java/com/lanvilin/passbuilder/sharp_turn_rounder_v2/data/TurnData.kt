package com.lanvilin.passbuilder.sharp_turn_rounder_v2.data

import com.lanvilin.passbuilder.u_turn.common.TurnSide

/** Side of a turn and its angle between the two segments (180 = straight on, 0 = reversal). */
data class TurnData(val turnSide: TurnSide, val turnAngle: Double) {
    companion object {
        @JvmField
        val EMPTY_TURN_DATA = TurnData(TurnSide.UNDEFINED, Double.NaN)
    }
}
