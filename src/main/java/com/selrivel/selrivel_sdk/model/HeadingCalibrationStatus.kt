/*
 * Pairs a heading calibration state with the error the device reported.
 */
package com.selrivel.selrivel_sdk.model

data class HeadingCalibrationStatus(
    val state: HeadingCalibrationState,
    val error: HeadingCalibrationError,
)
