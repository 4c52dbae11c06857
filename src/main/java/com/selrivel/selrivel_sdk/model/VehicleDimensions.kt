/*
 * Vehicle length and width, sent in the ECU envelope as the ASB device's tilt vehicle dimensions.
 */
package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbTiltVehicleDimensionsDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto

data class VehicleDimensions(
    val length: Double,
    val width: Double,
)

fun VehicleDimensions.asDeviceDto(): EcuDto<AsbTiltVehicleDimensionsDto> = EcuDto(AsbTiltVehicleDimensionsDto(length, width))
