/*
 * Steering calibration commands keyed by integer codes 0 to 3; valueOf throws
 * IllegalArgumentException for any other code.
 */
package com.selrivel.selrivel_sdk.model

enum class SteeringCalibrationCommand(val value: Int) {
    CANCEL(0),
    MANUAL_CALIBRATION(1),
    AUTO_CALIBRATION(2),
    SENSOR_CALIBRATION(3);

    companion object {
        fun valueOf(value: Int): SteeringCalibrationCommand {
            return entries.firstOrNull { it.value == value}
                ?: throw IllegalArgumentException("Unknown value: $value")
        }
    }
}
