package com.selrivel.selrivel_sdk.data.device.dto.l2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Baud rate of the RS232 port.
 */
@Serializable
class L2Rs232Dto(
    @SerialName("rs232_br") val baudRate: Int,
)

fun L2Rs232Dto.asExternalModel(): Int = baudRate
