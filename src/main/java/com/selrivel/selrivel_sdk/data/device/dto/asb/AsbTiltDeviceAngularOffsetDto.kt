/*
 * Reads the device's roll, pitch and yaw offsets from dev_roll, dev_pitch and dev_yaw and passes
 * them positionally, in that order, to DeviceAngularOffset.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.DeviceAngularOffset

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbTiltDeviceAngularOffsetDto(
    @SerialName("dev_roll") val roll: Double,
    @SerialName("dev_pitch") val pitch: Double,
    @SerialName("dev_yaw") val yaw: Double,
)

fun AsbTiltDeviceAngularOffsetDto.asExternalModel(): DeviceAngularOffset = DeviceAngularOffset(roll, pitch, yaw)
