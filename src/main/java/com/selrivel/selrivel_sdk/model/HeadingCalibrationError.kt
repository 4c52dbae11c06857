/*
 * Lists heading calibration error codes 0 to 6; valueOf(Int) returns the entry with the matching
 * value and throws IllegalArgumentException for any other code.
 */
package com.selrivel.selrivel_sdk.model

enum class HeadingCalibrationError(val value: Int) {
    NONE(0),
    MANUAL_ABORT(1),
    SPEED_LOW(2),
    SPEED_HIGH(3),
    REFERENCE_HIGH_DEVIATION(4),
    CALIBRATED_HIGH_DEVIATION(5),
    OTHER(6);

    companion object {
        fun valueOf(value: Int): HeadingCalibrationError {
            return entries.find { it.value == value }
                ?: throw IllegalArgumentException("Unknown heading error: $value")
        }
    }
}
