/*
 * Reads and writes the device's Wi-Fi credentials, converting between the external WifiCredentials
 * model and the L2 device DTO. Any ordinary exception from the data source or the mapping becomes
 * Result.failure. Cancellation is rethrown so the coroutine stops normally.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.l2.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.l2.L2WifiCredentialsDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.WifiCredentialsRepository
import com.selrivel.selrivel_sdk.model.WifiCredentials
import com.selrivel.selrivel_sdk.model.asL2DeviceDto

import java.util.concurrent.CancellationException

internal class L2WifiCredentialsRepository(
    private val deviceSource: L2WifiCredentialsDeviceDataSource,
) : WifiCredentialsRepository {

    override suspend fun getWifiCredentials(): Result<WifiCredentials> {
        return try {
            val response = deviceSource.getWifiCredentials()
            Result.success(response.asExternalModel())
        } catch (e: CancellationException) {
            // Cancellation is rethrown before the general catch, so cancelling a suspended read is
            // never reported as a failed Result.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun setWifiCredentials(wifiCredentials: WifiCredentials): Result<WifiCredentials> {
        return try {
            // The returned credentials are the device's reply mapped back, so they may differ from
            // what was sent.
            val response = deviceSource.putWifiCredentials(wifiCredentials.asL2DeviceDto())
            Result.success(response.asExternalModel())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
