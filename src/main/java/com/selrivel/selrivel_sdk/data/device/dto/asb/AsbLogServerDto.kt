/*
 * Holds the log server host string and port under log_srv_ip and log_srv_port, and copies them
 * into LogServer by name.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.LogServer

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbLogServerDto(
    @SerialName("log_srv_ip") val host: String,
    @SerialName("log_srv_port") val port: Int,
)

fun AsbLogServerDto.asExternalModel(): LogServer = LogServer(host = host, port = port)
