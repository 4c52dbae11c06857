/*
 * Fetches device info from the data source and returns it as a Result, mapping each response to a
 * SelrivelDevice with the constructor's IP; any non-cancellation exception becomes a failure
 * rather than being thrown.
 */
package com.selrivel.selrivel_sdk.data.scanner.http

import com.selrivel.selrivel_sdk.data.scanner.dto.asExternalModel
import com.selrivel.selrivel_sdk.data.scanner.http.source.ScanDeviceDataSource
import com.selrivel.model.SelrivelDevice

import java.util.concurrent.CancellationException

class DeviceProvider(
    private val deviceIp: String,
    private val datasource: ScanDeviceDataSource,
) {

    suspend fun getDeviceL2(): Result<SelrivelDevice> {
        return try {
            // Mapping sits inside the try, so an exception from asExternalModel also becomes
            // Result.failure.
            Result.success(datasource.getDeviceL2().asExternalModel(deviceIp))
        } catch (c: CancellationException) {
            // Cancellation must propagate instead of becoming a failed result
            throw c
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Same handling as getDeviceL2, but reads the data source's getDevice.
     */
    suspend fun getDevice(): Result<SelrivelDevice> {
        return try {
            Result.success(datasource.getDevice().asExternalModel(deviceIp))
        } catch (c: CancellationException) {
            // Cancellation must propagate instead of becoming a failed result
            throw c
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
