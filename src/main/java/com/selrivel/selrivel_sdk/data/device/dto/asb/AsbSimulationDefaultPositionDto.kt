package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The position the simulator starts from.
 */
@Serializable
class AsbSimulationDefaultPositionDto(
    @SerialName("sim_set_pos") val setPosition: Int = 1,
    @SerialName("sim_lat") val latitude: Double,
    @SerialName("sim_lon") val longitude: Double,
    @SerialName("sim_speed_limit") val speedLimit: Int? = null,
)
