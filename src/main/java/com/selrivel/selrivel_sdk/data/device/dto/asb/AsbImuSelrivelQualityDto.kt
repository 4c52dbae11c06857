/*
 * Reads four calibration quality codes and turns each into a CalibrationQuality with the same
 * valueOf.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.CalibrationQuality
import com.selrivel.selrivel_sdk.model.ImuSelrivelQuality

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Calibration quality (0..3) of the IMU's system, gyroscope, accelerometer and magnetometer.
 */
@Serializable
class AsbImuSelrivelQualityDto(
    @SerialName("imu_cal_sys") val system: Int,
    @SerialName("imu_cal_gyr") val gyroscope: Int,
    @SerialName("imu_cal_acc") val accelerometer: Int,
    @SerialName("imu_cal_mag") val magnetometer: Int,
)

/**
 * Named arguments tie each code to its sensor. All four are Int, so a positional call with two of
 * them swapped would still compile.
 */
fun AsbImuSelrivelQualityDto.asExternalModel(): ImuSelrivelQuality = ImuSelrivelQuality(
    system = CalibrationQuality.valueOf(system),
    gyroscope = CalibrationQuality.valueOf(gyroscope),
    accelerometer = CalibrationQuality.valueOf(accelerometer),
    magnetometer = CalibrationQuality.valueOf(magnetometer),
)
