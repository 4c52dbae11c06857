/*
 * The value read may be null, while writes take and return non-null credentials.
 */
package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.WifiCredentials

interface WifiCredentialsRepository : DeviceRepository {

    suspend fun getWifiCredentials(): Result<WifiCredentials?>

    suspend fun setWifiCredentials(wifiCredentials: WifiCredentials): Result<WifiCredentials>
}
