package com.lanvilin.passbuilder.common

/** Side of a base line, as the sign used when displacing passes. */
enum class Side(val value: Int) {
    LEFT(-1),
    MIDDLE(0),
    RIGHT(1)
}
