/*
 * Reads the receiver's Wi-Fi network name and password and copies both by name into
 * WifiCredentials without changing them.
 */
package com.selrivel.selrivel_sdk.data.device.dto.l2

import com.selrivel.selrivel_sdk.model.WifiCredentials

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class L2WifiCredentialsDto(
    @SerialName("wifi_ssid") val ssid: String,
    @SerialName("wifi_password") val password: String,
)

fun L2WifiCredentialsDto.asExternalModel(): WifiCredentials = WifiCredentials(ssid = ssid, password = password)
