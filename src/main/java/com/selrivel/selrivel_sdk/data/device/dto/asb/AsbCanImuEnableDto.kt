package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 1 switches the IMU on the CAN bus on, 0 off.
 */
@Serializable
class AsbCanImuEnableDto(
    @SerialName("enable") val enable: Int,
)
