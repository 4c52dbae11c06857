/*
 * Calibration quality of the Selrivel IMU, overall and per sensor.
 */
package com.selrivel.selrivel_sdk.model

data class ImuSelrivelQuality(
    val system: CalibrationQuality,
    val gyroscope: CalibrationQuality,
    val accelerometer: CalibrationQuality,
    val magnetometer: CalibrationQuality,
)
