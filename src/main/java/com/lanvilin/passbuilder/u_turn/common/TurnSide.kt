package com.lanvilin.passbuilder.u_turn.common

/**
 * Side a vehicle turns to. [value] is the sign used in the geometry: a right turn adds to the
 * bearing (clockwise), a left one subtracts. Stored by name (TrackUTurnParameters.initialTurnSide).
 */
enum class TurnSide(val value: Int) {
    LEFT(-1),
    UNDEFINED(0),
    RIGHT(1);

    fun switchedSide(): TurnSide = when (this) {
        LEFT -> RIGHT
        RIGHT -> LEFT
        UNDEFINED -> UNDEFINED
    }
}
