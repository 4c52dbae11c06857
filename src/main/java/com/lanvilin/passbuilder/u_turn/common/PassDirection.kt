package com.lanvilin.passbuilder.u_turn.common

/** Direction a pass is driven: from its first coordinate to its last (AB) or back (BA). */
enum class PassDirection {
    AB,
    BA;

    fun switchedDirection(): PassDirection = if (this == AB) BA else AB
}
