/*
 * Heading calibration types: commands to start or cancel a run, the run state, the reason a run
 * failed, and an entity pairing one state with one error.
 */
package com.lanvilin.domain.entity.heading

enum class HeadingCalibrationCommandEntity {
    START,
    CANCEL,
}

enum class HeadingCalibrationStateEntity {
    IDLE,
    IN_PROGRESS,
    FAILED,
}

enum class HeadingCalibrationErrorEntity {
    NONE,
    MANUAL_ABORT,
    SPEED_LOW,
    SPEED_HIGH,
    REFERENCE_HIGH_DEVIATION,
    CALIBRATED_HIGH_DEVIATION,
    OTHER,
}

data class HeadingCalibrationEntity(
    val state: HeadingCalibrationStateEntity,
    val error: HeadingCalibrationErrorEntity,
)
