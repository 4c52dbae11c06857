/*
 * Reads the receiver's Wi-Fi SSID and password in one call and writes them with an unwrapped PUT
 * to the L2 config path.
 */
package com.selrivel.selrivel_sdk.data.device.api.l2

import com.selrivel.selrivel_sdk.data.device.dto.l2.*
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface L2WifiCredentialsApi {
    @GET("L2/config?wifi_ssid&wifi_password")
    suspend fun getWifiCredentials(): L2WifiCredentialsDto

    @PUT("L2/config")
    suspend fun putWifiCredentials(@Body wifiCredentials: L2WifiCredentialsDto): L2WifiCredentialsDto
}
