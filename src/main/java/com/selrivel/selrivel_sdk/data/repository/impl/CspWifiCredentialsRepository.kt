package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.csp.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.csp.CspWifiCredentialsDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.WifiCredentialsRepository
import com.selrivel.selrivel_sdk.model.WifiCredentials
import com.selrivel.selrivel_sdk.model.asCspDeviceDto

import java.util.concurrent.CancellationException

/**
 * [WifiCredentialsRepository] backed by the CSP device data source.
 *
 * - [getWifiCredentials] — reads the Wi-Fi credentials from the device and maps them to the domain model.
 * - [setWifiCredentials] — maps the domain [WifiCredentials] to the CSP device DTO via
 *   [WifiCredentials.asCspDeviceDto][com.selrivel.selrivel_sdk.model.asCspDeviceDto],
 *   writes it to the device and returns the mapped response.
 */
class CspWifiCredentialsRepository(
    private val deviceSource: CspWifiCredentialsDeviceDataSource
) : WifiCredentialsRepository {

    override suspend fun getWifiCredentials(): Result<WifiCredentials?> {
        return try {
            val response = deviceSource.getWifiCredentials()
            // The result type is nullable, so a successful read may still carry no credentials.
            Result.success(response.asExternalModel())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun setWifiCredentials(wifiCredentials: WifiCredentials): Result<WifiCredentials> {
        return try {
            val deviceDto = wifiCredentials.asCspDeviceDto()
            val response = deviceSource.putWifiCredentials(deviceDto)
            // Success carries the credentials mapped from the device's reply, which may differ
            // from the wifiCredentials passed in.
            Result.success(response.asExternalModel())
        } catch (e: CancellationException) {
            // Rethrown so a cancelled coroutine is not reported as an ordinary failure; any other
            // Exception becomes Result.failure, while an Error still propagates.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
