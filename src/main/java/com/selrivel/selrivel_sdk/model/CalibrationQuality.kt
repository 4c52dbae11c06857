/*
 * Maps integer quality levels 0 to 3 to entries; valueOf throws IllegalArgumentException for any
 * other number, such as 4.
 */
package com.selrivel.selrivel_sdk.model

enum class CalibrationQuality(val quality: Int) {
    NONE(0),
    BAD(1),
    GOOD(2),
    BEST(3);

    companion object {
        fun valueOf(value: Int): CalibrationQuality {
            return entries.find { it.quality == value } ?: throw IllegalArgumentException("Unknown calibration quality: $value")
        }
    }
}
