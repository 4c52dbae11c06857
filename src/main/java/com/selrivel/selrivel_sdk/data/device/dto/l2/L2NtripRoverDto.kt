/*
 * Converts the L2 rover's NTRIP client settings between the device JSON and NtripConfig: reads
 * parse the address and auth text, and writes print them with toString.
 */
package com.selrivel.selrivel_sdk.data.device.dto.l2

import com.selrivel.model.NtripAddress
import com.selrivel.model.NtripAuth
import com.selrivel.model.NtripConfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * NTRIP client settings of an L2 rover.
 */
@Serializable
class L2NtripRoverDto(
    @SerialName("ntrip_addr") val address: String,
    @SerialName("ntrip_port") val port: Int,
    @SerialName("ntrip_mount") val mountPoint: String,
    @SerialName("ntrip_auth") val auth: String,
)

fun L2NtripRoverDto.asExternalModel(): NtripConfig =
    NtripConfig(NtripAddress.parse(address), port, mountPoint, NtripAuth.parse(auth))

/**
 * No ecu envelope is added here, so the JSON carries bare ntrip_ fields, unlike the ASB rover
 * write.
 */
fun NtripConfig.asL2NtripRoverDto(): L2NtripRoverDto = L2NtripRoverDto(address.toString(), port, mountPoint, auth.toString())
