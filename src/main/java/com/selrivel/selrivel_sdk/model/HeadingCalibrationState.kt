/*
 * Maps the device's heading calibration code, 0 to 3, to a state; any other code throws
 * IllegalArgumentException.
 */
package com.selrivel.selrivel_sdk.model

enum class HeadingCalibrationState(val value: Int) {
    DISABLED(0),
    IN_PROGRESS(1),
    SUCCESS(2),
    FAILED(3);

    companion object {
        fun valueOf(value: Int): HeadingCalibrationState = entries.find { it.value == value }
            ?: throw IllegalArgumentException("Unknown heading calibration state: $value")
    }
}
