/*
 * Reads the integer tilt_state and converts it to a TiltState through TiltState.valueOf.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.TiltState

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbTiltStateDto(
    @SerialName("tilt_state") val state: Int,
)

fun AsbTiltStateDto.asExternalModel(): TiltState = TiltState.valueOf(state)
