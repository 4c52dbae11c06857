/*
 * Converts WiFi credentials to each device family's request body: ASB inside the ECU envelope, CSP
 * and L2 bare. The ASB converter is internal, so only the SDK builds it.
 */
package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbWifiCredentialsDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.dto.csp.CspWifiCredentialsDto
import com.selrivel.selrivel_sdk.data.device.dto.l2.L2WifiCredentialsDto

/**
 * The WiFi network the device joins.
 */
data class WifiCredentials(
    val ssid: String,
    val password: String,
)

internal fun WifiCredentials.asAsbDeviceDto(): EcuDto<AsbWifiCredentialsDto> = EcuDto(AsbWifiCredentialsDto(ssid, password))

fun WifiCredentials.asCspDeviceDto(): CspWifiCredentialsDto = CspWifiCredentialsDto(ssid, password)

fun WifiCredentials.asL2DeviceDto(): L2WifiCredentialsDto = L2WifiCredentialsDto(ssid, password)
