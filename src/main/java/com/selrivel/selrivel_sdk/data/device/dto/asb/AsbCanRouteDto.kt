/*
 * Holds pass_idx and xte of the route object as the device sends them.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbCanRouteDto(
    @SerialName("pass_idx") val passIndex: Int,
    @SerialName("xte") val xte: Double,
)
