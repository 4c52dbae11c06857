/*
 * Decodes a steering calibration status report from the device, whose JSON uses short keys such as
 * istate, Lturns and Rturns, and converts it into the SDK's SteeringCalibrationStatus model.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.SteeringCalibrationError
import com.selrivel.selrivel_sdk.model.SteeringCalibrationState
import com.selrivel.selrivel_sdk.model.SteeringCalibrationStatus
import com.selrivel.selrivel_sdk.model.SteeringInternalCalibrationState
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only iState has a default: it becomes 0 when istate is absent, while the other fields must be
 * present.
 */
@Serializable
internal class AsbSteeringCalibrationStatusDto(
    val state: Int,
    @SerialName("istate")
    val iState: Int = 0,
    val error: Int,
    @SerialName("Lturns")
    val leftTurns: Int,
    @SerialName("Rturns")
    val rightTurns: Int,
)

/**
 * The integer codes map through each model type's valueOf, and the turn counts are copied
 * unchanged.
 */
internal fun AsbSteeringCalibrationStatusDto.asExternalModel(): SteeringCalibrationStatus = SteeringCalibrationStatus(
    state = SteeringCalibrationState.valueOf(state),
    internalState = SteeringInternalCalibrationState.valueOf(iState),
    error = SteeringCalibrationError.valueOf(error),
    leftTurns = leftTurns,
    rightTurns = rightTurns,
)
