/*
 * Reads the panel's Wi-Fi SSID and password together and writes them with a plain PUT whose body
 * is not wrapped in a section object.
 */
package com.selrivel.selrivel_sdk.data.device.api.csp

import com.selrivel.selrivel_sdk.data.device.dto.csp.*
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface CspWifiCredentialsApi {
    @GET("CSP/config?wifi_ssid&wifi_password")
    suspend fun getWifiCredentials(): CspWifiCredentialsDto

    @PUT("CSP/config")
    suspend fun putWifiCredentials(@Body wifiCredentials: CspWifiCredentialsDto): CspWifiCredentialsDto
}
