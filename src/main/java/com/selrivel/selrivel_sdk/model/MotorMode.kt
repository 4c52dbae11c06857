/*
 * Maps motor mode codes 1 and 2 to entries, and valueOf(Int) throws on anything else, including 0.
 */
package com.selrivel.selrivel_sdk.model

enum class MotorMode(val value: Int) {
    POSITION_MODE(1),
    SPEED_MODE(2);

    companion object {
        fun valueOf(value: Int): MotorMode {
            return entries.find { it.value == value }
                ?: throw IllegalArgumentException("Unknown mode value: $value")
        }
    }
}

/**
 * Wraps the mode's numeric code in AsbMotorModeDto inside a KySduDto.
 */
fun MotorMode.asDeviceDto(): com.selrivel.selrivel_sdk.data.device.dto.asb.KySduDto<com.selrivel.selrivel_sdk.data.device.dto.asb.AsbMotorModeDto> =
    com.selrivel.selrivel_sdk.data.device.dto.asb.KySduDto(com.selrivel.selrivel_sdk.data.device.dto.asb.AsbMotorModeDto(value))
