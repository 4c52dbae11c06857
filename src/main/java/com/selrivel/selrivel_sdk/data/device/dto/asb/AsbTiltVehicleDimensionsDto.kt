/*
 * Reads the vehicle length and width from veh_length and veh_width and passes them positionally,
 * length first, to VehicleDimensions.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.VehicleDimensions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbTiltVehicleDimensionsDto(
    @SerialName("veh_length") val length: Double,
    @SerialName("veh_width") val width: Double,
)

fun AsbTiltVehicleDimensionsDto.asExternalModel(): VehicleDimensions = VehicleDimensions(length, width)
