package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One step of a mission: implement, order, command, delay and duration (ms) and the command's value.
 */
@Serializable
class AsbMissionActivityDto(
    @SerialName("impl") val implement: Int,
    @SerialName("seq") val sequence: Int,
    @SerialName("cmd") val command: Int,
    @SerialName("delay") val delay: Int,
    @SerialName("dur") val duration: Int,
    @SerialName("val") val value: Int,
)
