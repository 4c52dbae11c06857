package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.ImuType

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Type of the IMU module, e.g. "FB" or "WM".
 */
@Serializable
class AsbImuModuleTypeDto(
    @SerialName("imu_type") val type: String,
)

fun AsbImuModuleTypeDto.asExternalModel(): ImuType = ImuType.fromName(type)
