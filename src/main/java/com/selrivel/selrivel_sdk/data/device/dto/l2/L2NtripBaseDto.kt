/*
 * Converts the L2 base's NTRIP server settings between the device JSON and NtripConfig: reads
 * parse the address and auth text, and writes print them with toString.
 */
package com.selrivel.selrivel_sdk.data.device.dto.l2

import com.selrivel.model.NtripAddress
import com.selrivel.model.NtripAuth
import com.selrivel.model.NtripConfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * NTRIP server settings of an L2 base station.
 */
@Serializable
class L2NtripBaseDto(
    @SerialName("ntrips_addr") val address: String,
    @SerialName("ntrips_port") val port: Int,
    @SerialName("ntrips_mount") val mountPoint: String,
    @SerialName("ntrips_auth") val auth: String,
)

fun L2NtripBaseDto.asExternalModel(): NtripConfig =
    NtripConfig(NtripAddress.parse(address), port, mountPoint, NtripAuth.parse(auth))

/**
 * Unlike the ASB base variant, the result is not wrapped in an ecu envelope, so it encodes as bare
 * ntrips_ fields.
 */
fun NtripConfig.asL2NtripBaseDto(): L2NtripBaseDto = L2NtripBaseDto(address.toString(), port, mountPoint, auth.toString())
