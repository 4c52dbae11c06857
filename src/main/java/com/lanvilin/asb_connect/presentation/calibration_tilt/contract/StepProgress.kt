/*
 * Progress of one tilt calibration step; Step derives its buttons and progress indicator from it.
 */
package com.lanvilin.asb_connect.presentation.calibration_tilt.contract

enum class StepProgress {
    IDLE,
    START,
    IN_PROGRESS,
    SUCCESS,
    ERROR,
}
