/*
 * Reads the tilt compensation geometry from the device JSON and maps it onto TiltVehicleProfile.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.TiltVehicleProfile

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Vehicle geometry for tilt compensation, in metres.
 */
@Serializable
class AsbTiltVehicleProfileDto(
    @SerialName("wheel_base") val wheelBase: Double,
    @SerialName("track_width") val trackWidth: Double,
    @SerialName("side_offset") val sideOffset: Double,
    @SerialName("forward_offset") val forwardOffset: Double,
    @SerialName("ant_height") val height: Double,
)

/**
 * The arguments are positional, so the order wheel base, track width, side offset, forward offset,
 * height must match the constructor; all five are Doubles, so a swap would still compile.
 */
fun AsbTiltVehicleProfileDto.asExternalModel(): TiltVehicleProfile =
    TiltVehicleProfile(wheelBase, trackWidth, sideOffset, forwardOffset, height)
