/*
 * Outcome of a logged calibration: SUCCESS or ERROR.
 */
package com.lanvilin.dynamic_logger

enum class CalibrationResult {
    SUCCESS,
    ERROR
}
