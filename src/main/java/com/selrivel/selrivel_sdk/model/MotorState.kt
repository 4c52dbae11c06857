/*
 * Maps motor state codes 0 and 1 to entries, and valueOf(Int) throws IllegalArgumentException for
 * other codes.
 */
package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbMotorStateDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.KySduDto

enum class MotorState(val state: Int) {
    DISABLED(0),
    ENABLED(1);

    companion object {
        fun valueOf(value: Int): MotorState {
            return entries.find { it.state == value }
                ?: throw IllegalArgumentException("Unknown motor state: $value")
        }
    }
}

/**
 * Wraps the numeric state in AsbMotorStateDto, then in KySduDto.
 */
fun MotorState.asAsbDeviceDto(): KySduDto<AsbMotorStateDto> = AsbMotorStateDto(state).let(::KySduDto)
