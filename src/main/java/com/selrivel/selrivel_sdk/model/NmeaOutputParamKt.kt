/*
 * Converts an NmeaOutputParam into an EcuDto, passing its fields gga through gsv positionally into
 * AsbNmeaOutputParamDto.
 */
@file:JvmName("NmeaOutputParamKt")

package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbNmeaOutputParamDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto

fun NmeaOutputParam.asAsbDeviceDto(): EcuDto<AsbNmeaOutputParamDto> =
    EcuDto(
        AsbNmeaOutputParamDto(gga, rmc, vtg, zda, gst, gsa, gsv)
    )
