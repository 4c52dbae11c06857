/*
 * Names which of the four calibrations a logged event concerns.
 */
package com.lanvilin.dynamic_logger

enum class CalibrationTypeEvent {
    TILT_CALIBRATION,
    HEADING_CALIBRATION,
    WHEEL_ANGLE_CALIBRATION,
    STEERING_CALIBRATION
}
