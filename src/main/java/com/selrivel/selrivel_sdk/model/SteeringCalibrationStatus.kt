/*
 * Immutable snapshot of steering calibration: the public and internal state, any error, and the
 * left and right turn counts.
 */
package com.selrivel.selrivel_sdk.model

data class SteeringCalibrationStatus(
    val state: SteeringCalibrationState,
    val internalState: SteeringInternalCalibrationState,
    val error: SteeringCalibrationError,
    val leftTurns: Int,
    val rightTurns: Int
) {
    companion object {
        /**
         * Starting value: calibration disabled, idle, no error and zero turns on both sides.
         */
        val defaultStatus = SteeringCalibrationStatus(
            state = SteeringCalibrationState.DISABLED,
            internalState = SteeringInternalCalibrationState.IDLE,
            error = SteeringCalibrationError.NONE,
            leftTurns = 0,
            rightTurns = 0
        )
    }
}
