/*
 * Holds the log server address and converts it to either device family's request body. ASB bodies
 * go in the ECU envelope; L2 bodies are sent bare.
 */
package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbLogServerDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.dto.l2.L2LogServerDto

/**
 * Server the device sends its log lines to.
 */
data class LogServer(
    val host: String,
    val port: Int,
)

fun LogServer.asAsbDeviceDto(): EcuDto<AsbLogServerDto> = EcuDto(AsbLogServerDto(host, port))

fun LogServer.asL2DeviceDto(): L2LogServerDto = L2LogServerDto(host, port)
