/*
 * Calibration states keyed by integer codes 0 to 4; valueOf throws IllegalArgumentException for
 * unknown codes rather than falling back like SatelliteSet.
 */
package com.selrivel.selrivel_sdk.model

enum class SteeringCalibrationState(val value: Int) {
    DISABLED(0),
    IN_PROGRESS(1),
    FAILED(2),
    SUCCESS(3),
    AUTO_PROGRESS(4);

    companion object {
        fun valueOf(value: Int): SteeringCalibrationState =
            entries.firstOrNull { it.value == value }
                ?: throw IllegalArgumentException("Unknown calibration state: $value")
    }
}
