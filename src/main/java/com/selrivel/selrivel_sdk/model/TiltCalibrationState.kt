/*
 * Tilt calibration progress as the app shows it, including which step failed.
 */
package com.selrivel.selrivel_sdk.model

enum class TiltCalibrationState {
    DISABLED,
    STEP_1_IN_PROGRESS,
    STEP_1_SUCCESS,
    STEP_1_FAIL,
    STEP_2_IN_PROGRESS,
    STEP_2_FAIL,
    CALIBRATION_SUCCESS,
}
