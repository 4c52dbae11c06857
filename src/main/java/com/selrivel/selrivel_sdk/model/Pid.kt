/*
 * Proportional, integral and derivative gains, sent to the ASB device inside the ECU envelope.
 */
package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbPidDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto

data class Pid(
    val p: Double,
    val i: Double,
    val d: Double,
)

fun Pid.asAsbDeviceDto(): EcuDto<AsbPidDto> = EcuDto(AsbPidDto(p, i, d))
