/*
 * Converts NTRIP server (base) settings between the device JSON and NtripConfig in both
 * directions: reads parse the address and auth text, and writes print them back with toString and
 * wrap the result in the ecu envelope.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.model.NtripAddress
import com.selrivel.model.NtripAuth
import com.selrivel.model.NtripConfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * NTRIP server settings (base): caster address, port, mount point and "login:password".
 */
@Serializable
class AsbNtripBaseDto(
    @SerialName("ntrips_addr") val address: String,
    @SerialName("ntrips_port") val port: Int,
    @SerialName("ntrips_mount") val mountPoint: String,
    @SerialName("ntrips_auth") val auth: String,
)

fun AsbNtripBaseDto.asExternalModel(): NtripConfig =
    NtripConfig(NtripAddress.parse(address), port, mountPoint, NtripAuth.parse(auth))

/**
 * The write goes inside EcuDto so the JSON nests under "ecu"; a round trip keeps the values only
 * if toString prints text that parse accepts.
 */
fun NtripConfig.asAsbNtripBaseDto(): EcuDto<AsbNtripBaseDto> =
    EcuDto(AsbNtripBaseDto(address.toString(), port, mountPoint, auth.toString()))
