package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The IMU part of a CAN write, e.g. {"can":{"imu":{"enable":1}}}.
 */
@Serializable
class ImuDto<T>(
    @SerialName("imu") val nesting: T,
)
