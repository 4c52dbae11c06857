/*
 * Converts NTRIP client (rover) settings between the device JSON and NtripConfig: reads parse the
 * address and auth text, and writes print them with toString inside the ecu envelope.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.model.NtripAddress
import com.selrivel.model.NtripAuth
import com.selrivel.model.NtripConfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * NTRIP client settings (rover): caster address, port, mount point and "login:password".
 */
@Serializable
class AsbNtripRoverDto(
    @SerialName("ntrip_addr") val address: String,
    @SerialName("ntrip_port") val port: Int,
    @SerialName("ntrip_mount") val mountPoint: String,
    @SerialName("ntrip_auth") val auth: String,
)

fun AsbNtripRoverDto.asExternalModel(): NtripConfig =
    NtripConfig(NtripAddress.parse(address), port, mountPoint, NtripAuth.parse(auth))

/**
 * The keys start with "ntrip_", while the base DTO uses "ntrips_"; a one-letter slip would
 * silently write the other section.
 */
fun NtripConfig.asAsbNtripRoverDto(): EcuDto<AsbNtripRoverDto> =
    EcuDto(AsbNtripRoverDto(address.toString(), port, mountPoint, auth.toString()))
