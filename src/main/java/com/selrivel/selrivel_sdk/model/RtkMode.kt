package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.l2.L2RtkModeDto

/**
 * Base station mode: off, surveying its own position, or on a fixed (entered) position.
 */
enum class RtkMode(val code: Int) {
    DISABLED(0),
    SURVEY_IN(1),
    FIXED(2);

    companion object {
        fun valueOf(value: Int): RtkMode = entries.firstOrNull { it.code == value }
            ?: throw IllegalArgumentException("Unknown RTK mode: $value")
    }
}

fun RtkMode.asDeviceDto(): L2RtkModeDto = L2RtkModeDto(code)
