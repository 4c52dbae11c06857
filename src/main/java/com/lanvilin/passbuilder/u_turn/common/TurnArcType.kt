package com.lanvilin.passbuilder.u_turn.common

/** Whether a turn arc leaves a pass or leads into the next one. */
enum class TurnArcType {
    OUT_OF_PASS,
    INTO_PASS
}
