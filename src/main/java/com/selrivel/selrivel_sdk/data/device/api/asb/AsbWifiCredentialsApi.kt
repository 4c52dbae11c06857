/*
 * Reads the ECU's Wi-Fi SSID and password in one call and writes them back, wrapped in EcuDto, to
 * the shared config path.
 */
package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.*
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

internal interface AsbWifiCredentialsApi {
    @GET("ECU/config?wifi_ssid&wifi_password")
    suspend fun getWifiCredentials(): AsbWifiCredentialsDto

    @PUT("config")
    suspend fun putWifiCredentials(@Body wifiCredentials: EcuDto<AsbWifiCredentialsDto>): EcuDto<AsbWifiCredentialsDto>
}
