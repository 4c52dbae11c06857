/*
 * Holds the NMEA output switch and the nmeaOutBr number, and converts them to the device DTO.
 */
package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbNmeaOutputDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto

data class NmeaOutput(
    val nmeaOutEnable: NmeaOutputMode,
    val nmeaOutBr: Int
) {
    override fun toString(): String {
        return "NmeaOutput(nmeaOutEnable=${nmeaOutEnable}, nmeaOutBr=${nmeaOutBr})"
    }
}

/**
 * The mode is sent as its lowercased enum name, so ON becomes "on"; nmeaOutBr passes through
 * unchanged inside an EcuDto.
 */
fun NmeaOutput.asAsbDeviceDto(): EcuDto<AsbNmeaOutputDto> {
    return AsbNmeaOutputDto(
        nmeaOutEnable = nmeaOutEnable.name.lowercase(),
        nmeaOutBr = nmeaOutBr
    ).let(::EcuDto)
}
