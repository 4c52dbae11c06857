/*
 * Holds an AB guidance line and converts it to two ASB request shapes. The legacy body carries
 * four flat coordinates; the newer body nests A and B as points.
 */
package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbAbLineDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbAbLineLegacyDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbAbLineWrapperDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbPointDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto

/**
 * A straight guidance line through points A and B (degrees).
 */
data class AbLine(
    val aLatitude: Double,
    val aLongitude: Double,
    val bLatitude: Double,
    val bLongitude: Double,
)

fun AbLine.asAsbLegacyDto(): EcuDto<AsbAbLineLegacyDto> =
    EcuDto(AsbAbLineLegacyDto(aLatitude, aLongitude, bLatitude, bLongitude))

/**
 * Each point keeps latitude before longitude, as in the legacy body.
 */
fun AbLine.asAsbDeviceDto(): EcuDto<AsbAbLineWrapperDto> =
    EcuDto(AsbAbLineWrapperDto(AsbAbLineDto(AsbPointDto(aLatitude, aLongitude), AsbPointDto(bLatitude, bLongitude))))
