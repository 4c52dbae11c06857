/*
 * Segment kinds keyed by integer code; valueOf returns the matching entry and throws
 * IllegalArgumentException for any unlisted code, such as 6.
 */
package com.selrivel.selrivel_sdk.model

enum class SegmentType(val value: Int) {
    NOT_DEFINED(0),
    CALIBRATION(1),
    STRAIGHT_LINE(2),
    CURVE(3),
    PIVOT(4),
    U_TURN(5);

    companion object {
        fun valueOf(value: Int): SegmentType {
            return entries.firstOrNull { it.value == value }
                ?: throw IllegalArgumentException("Unknown segment type: $value")
        }

    }
}
