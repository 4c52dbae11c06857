package com.alvorix.lanvilin.maps.model

/**
 * Side to which a recorded field line is shifted, with the sign the pass builder's displacement
 * takes (left -1, right 1); CENTER draws the line where it was recorded.
 */
enum class DisplacementSide(val value: Int) {
    LEFT(-1),
    CENTER(0),
    RIGHT(1)
}
