package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbTiltVehicleProfileDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto

/**
 * Vehicle geometry for tilt compensation, in metres: wheel base, track width, antenna side and
 * forward offset and antenna height.
 */
data class TiltVehicleProfile(
    val wheelBase: Double,
    val trackWidth: Double,
    val offsetLeftToRight: Double,
    val offsetBackToFront: Double,
    val offsetHeight: Double,
)

fun TiltVehicleProfile.asDeviceDto(): EcuDto<AsbTiltVehicleProfileDto> =
    EcuDto(AsbTiltVehicleProfileDto(wheelBase, trackWidth, offsetLeftToRight, offsetBackToFront, offsetHeight))
