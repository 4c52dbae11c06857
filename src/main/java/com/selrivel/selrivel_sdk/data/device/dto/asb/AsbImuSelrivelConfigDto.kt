/*
 * Holds the IMU rate and auto-calibration flag as the device sends them. The mapper treats only 1
 * as enabled, so 0, 2 or any other value becomes false.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.ImuSelrivelConfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbImuSelrivelConfigDto(
    @SerialName("imu_rate") val rate: Int,
    @SerialName("imu_autocal") val autoCalibration: Int,
)

fun AsbImuSelrivelConfigDto.asExternalModel(): ImuSelrivelConfig =
    ImuSelrivelConfig(rate = rate, autoCalibration = autoCalibration == 1)
