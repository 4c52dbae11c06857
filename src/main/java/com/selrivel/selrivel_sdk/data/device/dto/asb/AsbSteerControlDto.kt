package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Steer control word of a steer-ready tractor; the app writes its handshake number here.
 */
@Serializable
class AsbSteerControlDto(
    @SerialName("steer_ctrl") val value: Int,
)
