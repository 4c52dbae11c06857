/*
 * Reads the device's x, y and z offsets from dev_off_x, dev_off_y and dev_off_z and passes them to
 * DeviceLinearOffset in x, y, z order.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.DeviceLinearOffset

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbTiltDeviceLinearOffsetDto(
    @SerialName("dev_off_x") val x: Double,
    @SerialName("dev_off_y") val y: Double,
    @SerialName("dev_off_z") val z: Double,
)

fun AsbTiltDeviceLinearOffsetDto.asExternalModel(): DeviceLinearOffset = DeviceLinearOffset(x, y, z)
