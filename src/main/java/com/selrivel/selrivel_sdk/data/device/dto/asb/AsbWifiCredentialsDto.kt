/*
 * Decodes wifi_ssid and wifi_password into strings and copies them into the public WifiCredentials
 * model.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.WifiCredentials
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both keys are required; missing either one fails decoding.
 */
@Serializable
internal class AsbWifiCredentialsDto(
    @SerialName("wifi_ssid") val ssid: String,
    @SerialName("wifi_password") val password: String,
)

internal fun AsbWifiCredentialsDto.asExternalModel(): WifiCredentials = WifiCredentials(ssid = ssid, password = password)
