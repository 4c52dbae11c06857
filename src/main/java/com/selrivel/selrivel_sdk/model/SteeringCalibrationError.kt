/*
 * Calibration error codes run contiguously from NONE(0) to DB_TOO_LARGE(12). valueOf finds a code
 * by linear search over entries and throws IllegalArgumentException outside that range.
 */
package com.selrivel.selrivel_sdk.model

enum class SteeringCalibrationError(val value: Int) {
    NONE(0),
    ABORT(1),
    SPEED_TOO_LOW(2),
    SPEED_TOO_HIGH(3),
    NOT_READY(4),
    OTHER(5),
    ENGAGED(6),
    NO_EXT_IMU(7),
    IMU_NOT_READY(8),
    IMU_TILTED(9),
    SDU_DISENAGED(10),
    IMU_DRIFTING(11),
    DB_TOO_LARGE(12);

    companion object {
        fun valueOf(value: Int): SteeringCalibrationError {
            return entries.firstOrNull { it.value == value }
                ?: throw IllegalArgumentException("Unknown calibration error: $value")
        }
    }
}
