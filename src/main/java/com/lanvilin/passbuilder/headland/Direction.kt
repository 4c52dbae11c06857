package com.lanvilin.passbuilder.headland

/** Way a headland runs along the perimeter: with the perimeter's coordinate order or against it. */
enum class Direction {
    ASCENDING,
    DESCENDING
}

fun Direction.reverse(): Direction = if (this == Direction.ASCENDING) Direction.DESCENDING else Direction.ASCENDING
