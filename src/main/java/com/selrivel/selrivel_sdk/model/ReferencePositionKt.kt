/*
 * Encodes a reference position into L2 DTO strings with RTK mode FIXED and decimal separators
 * removed.
 */
@file:JvmName("ReferencePositionKt")

package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.l2.L2RefPositionDto

/**
 * String.format follows the default locale, so both dot and comma are stripped; a height of 1.5 at
 * %.2f becomes 150.
 */
private val removeChars = Regex("[,.]")

fun ReferencePosition.asDeviceDto(): L2RefPositionDto =
    L2RefPositionDto(
        rtkMode = RtkMode.FIXED.code,
        latitude = String.format("%.7f", latitude).replace(removeChars, ""),
        longitude = String.format("%.7f", longitude).replace(removeChars, ""),
        height = String.format("%.2f", height).replace(removeChars, "")
    )
