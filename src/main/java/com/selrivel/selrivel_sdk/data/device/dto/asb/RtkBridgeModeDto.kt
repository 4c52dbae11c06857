package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.NmeaOutputMode
import com.selrivel.selrivel_sdk.model.RtkBridgeMode

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Whether the device may estimate the position when RTK corrections stop ("ON"/"OFF").
 */
@Serializable
class RtkBridgeModeDto(
    @SerialName("estimation_allowed") val estimationAllowed: String,
)

fun RtkBridgeModeDto.asExternalModel(): RtkBridgeMode = RtkBridgeMode(
    NmeaOutputMode.entries.firstOrNull { it.name.equals(estimationAllowed, ignoreCase = true) } ?: NmeaOutputMode.OFF
)
