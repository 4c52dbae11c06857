/*
 * Connects the Wi-Fi credentials repository to the ASB device source. Each call converts between
 * the public WifiCredentials model and the device DTOs, and wraps the outcome in a Result so
 * callers receive failures as values rather than as thrown exceptions.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbWifiCredentialsDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.WifiCredentialsRepository
import com.selrivel.selrivel_sdk.model.WifiCredentials
import com.selrivel.selrivel_sdk.model.asAsbDeviceDto

import java.util.concurrent.CancellationException

internal class AsbWifiCredentialsRepository(
    private val deviceSource: AsbWifiCredentialsDeviceDataSource
) : WifiCredentialsRepository {

    // Cancellation is rethrown; any other exception becomes a failed result.
    override suspend fun getWifiCredentials(): Result<WifiCredentials> {
        return try {
            Result.success(deviceSource.getWifiCredentials().asExternalModel())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun setWifiCredentials(wifiCredentials: WifiCredentials): Result<WifiCredentials> {
        return try {
            val asbDto = wifiCredentials.asAsbDeviceDto()
            // The returned credentials come from the nesting field of the device's reply, not from
            // the argument.
            Result.success(deviceSource.putWifiCredentials(asbDto).nesting.asExternalModel())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
