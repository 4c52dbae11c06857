/*
 * Maps calibration command codes to entries; valueOf(Int) returns the entry whose step matches and
 * throws IllegalArgumentException otherwise.
 */
package com.selrivel.selrivel_sdk.model

enum class HeadingCalibrationCommand(val step: Int) {
    CANCEL(0), START(1);

    companion object {
        fun valueOf(value: Int): HeadingCalibrationCommand {
            return entries.find { it.step == value }
                ?: throw IllegalArgumentException("Unknown calibration step: $value")
        }
    }
}
