/*
 * Maps the correction source to and from the code the devices use. valueOf(Int) throws
 * IllegalArgumentException on any code but 0, 1 or 2. Both DTO converters send the same code, ASB
 * inside the ECU envelope and L2 bare.
 */
package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbRtcmSourceDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.dto.l2.L2RtcmSourceDto

/**
 * Where the receiver takes its RTK corrections from.
 */
enum class RtcmSource(val value: Int) {
    NTRIP(0),
    RADIO(1),
    MIXED(2);

    companion object {
        fun valueOf(value: Int): RtcmSource = entries.firstOrNull { it.value == value }
            ?: throw IllegalArgumentException("Unknown RTCM source: $value")
    }
}

fun RtcmSource.asAsbDeviceDto(): EcuDto<AsbRtcmSourceDto> = EcuDto(AsbRtcmSourceDto(value))

fun RtcmSource.asL2DeviceDto(): L2RtcmSourceDto = L2RtcmSourceDto(value)
