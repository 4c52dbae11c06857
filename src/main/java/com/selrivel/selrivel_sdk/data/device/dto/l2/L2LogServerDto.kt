/*
 * Reads the log server host and port from log_srv_ip and log_srv_port and copies them into
 * LogServer unchanged.
 */
package com.selrivel.selrivel_sdk.data.device.dto.l2

import com.selrivel.selrivel_sdk.model.LogServer

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class L2LogServerDto(
    @SerialName("log_srv_ip") val host: String,
    @SerialName("log_srv_port") val port: Int,
)

fun L2LogServerDto.asExternalModel(): LogServer = LogServer(host = host, port = port)
