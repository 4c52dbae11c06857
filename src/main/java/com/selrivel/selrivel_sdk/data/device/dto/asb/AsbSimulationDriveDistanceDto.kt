/*
 * Carries the sim_drive_dist value, a Double distance for the simulator to drive.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbSimulationDriveDistanceDto(
    @SerialName("sim_drive_dist") val distance: Double,
)
