package com.lanvilin.passbuilder.headland

/** Whole ring along the perimeter, a segment of it between two points, or one field side. */
enum class HeadlandType {
    SEGMENT,
    RING,
    FIELD_SIDE
}
