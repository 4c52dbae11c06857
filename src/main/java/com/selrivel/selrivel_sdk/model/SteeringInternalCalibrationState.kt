/*
 * Internal calibration steps, each paired with the integer code that identifies it.
 */
package com.selrivel.selrivel_sdk.model

enum class SteeringInternalCalibrationState(val value: Int) {
    IDLE(0),
    ALIGNED(1),
    TURN_SYNC(2),
    TURN(3),
    MAX_SYNC(4),
    MAX_CALC(5),
    IMU_RECALIBRATE(6),
    DEADBAND_CHK(7),
    IMU_RECALIBRATE2(8),
    SCALE_CHK(9);

    companion object {
        /**
         * Finds the step for an integer code by linear search over the entries; any code outside 0
         * to 9 throws IllegalArgumentException.
         */
        fun valueOf(value: Int): SteeringInternalCalibrationState {
            return entries.find { it.value == value }
                ?: throw IllegalArgumentException("Unknown internal calibration state: $value")
        }
    }
}
