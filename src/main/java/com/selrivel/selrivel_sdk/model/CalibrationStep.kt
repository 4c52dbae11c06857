/*
 * Maps step numbers 0, 1 and 2 to calibration steps; any other number makes valueOf throw
 * IllegalArgumentException.
 */
package com.selrivel.selrivel_sdk.model

enum class CalibrationStep(val step: Int) {
    STOP(0), STEP_1(1), STEP_2(2);

    companion object {
        fun valueOf(value: Int): CalibrationStep {
            return entries.find { it.step == value } ?: throw IllegalArgumentException("Unknown calibration step: $value")
        }
    }
}
