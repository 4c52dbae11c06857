/*
 * Decodes the power steering unit's status report, which covers position, speed, electrical
 * readings, temperature, fault code, electric angle and firmware text, and copies it into
 * PowersteerStatus.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.PowersteerStatus

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbPowersteerStatusDto(
    @SerialName("position") val position: Double,
    @SerialName("speed") val speed: Double,
    @SerialName("voltage") val voltage: Double,
    @SerialName("current") val current: Double,
    @SerialName("temperature") val temperature: Double,
    @SerialName("fault_code") val faultCode: Int,
    @SerialName("electric_angle") val electricAngle: Double,
    @SerialName("fw_ver") val firmwareVersion: String,
)

/**
 * The named arguments tie each value to its parameter, so reordering the many Double parameters of
 * PowersteerStatus cannot mix them up.
 */
fun AsbPowersteerStatusDto.asExternalModel(): PowersteerStatus = PowersteerStatus(
    position = position,
    speed = speed,
    voltage = voltage,
    current = current,
    temperature = temperature,
    faultCode = faultCode,
    electricAngle = electricAngle,
    firmwareVersion = firmwareVersion,
)
