/*
 * Maps tilt compensation to the device's 0/1 code; valueOf(Int) throws IllegalArgumentException on
 * any other code. The ASB body carries the code inside the ECU envelope.
 */
package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbTiltStateDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto

/**
 * Tilt compensation on or off.
 */
enum class TiltState(val state: Int) {
    DISABLED(0),
    ENABLED(1);

    companion object {
        fun valueOf(value: Int): TiltState = entries.find { it.state == value }
            ?: throw IllegalArgumentException("Unknown tilt state: $value")
    }
}

fun TiltState.asAsbDeviceDto(): EcuDto<AsbTiltStateDto> = EcuDto(AsbTiltStateDto(state))
