package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Writes to the ECU config section are wrapped in "ecu", e.g. {"ecu":{"nmea_out_br":115200}}.
 */
@Serializable
class EcuDto<T>(
    @SerialName("ecu")
    val nesting: T,
)
