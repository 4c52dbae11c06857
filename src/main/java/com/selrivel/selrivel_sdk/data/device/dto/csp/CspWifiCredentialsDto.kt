/*
 * Reads the panel's Wi-Fi network name and password and copies both into WifiCredentials by name,
 * without checking or trimming them.
 */
package com.selrivel.selrivel_sdk.data.device.dto.csp

import com.selrivel.selrivel_sdk.model.WifiCredentials

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CspWifiCredentialsDto(
    @SerialName("wifi_ssid") val ssid: String,
    @SerialName("wifi_password") val password: String,
)

fun CspWifiCredentialsDto.asExternalModel(): WifiCredentials = WifiCredentials(ssid = ssid, password = password)
