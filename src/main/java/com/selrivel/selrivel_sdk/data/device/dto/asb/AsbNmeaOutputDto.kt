package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.NmeaOutput
import com.selrivel.selrivel_sdk.model.NmeaOutputMode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * NMEA output of the ECU serial port: "on"/"off" and the baud rate.
 */
@Serializable
class AsbNmeaOutputDto(
    @SerialName("nmea_out_enable") val nmeaOutEnable: String,
    @SerialName("nmea_out_br") val nmeaOutBr: Int,
)

/**
 * An unknown mode text reads as OFF.
 */
fun AsbNmeaOutputDto.asExternalModel(): NmeaOutput = NmeaOutput(
    nmeaOutEnable = NmeaOutputMode.entries.firstOrNull { it.name.equals(nmeaOutEnable, ignoreCase = true) }
        ?: NmeaOutputMode.OFF,
    nmeaOutBr = nmeaOutBr
)
