package com.alvorix.lanvilin.status_check

import com.lanvilin.domain.entity.connection.SteeringControllerState

/**
 * The GPS status shown for a steering controller's connection state: connecting is in progress,
 * a connected controller is ready, a lost one is an error.
 */
fun SteeringControllerState.toStatusCode(): StatusCode = when (this) {
    SteeringControllerState.Idle -> StatusCode.NONE
    SteeringControllerState.Connecting -> StatusCode.IN_PROGRESS
    is SteeringControllerState.Connected -> StatusCode.READY
    is SteeringControllerState.Disconnected -> StatusCode.ERROR
}
