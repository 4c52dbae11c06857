/*
 * Adapts the CSP device data source to the device configuration repository, covering configuration
 * reads and writes, status flag queries and reboot requests. Each call converts device DTOs to
 * public models and returns a Result. Cancellation is rethrown, and any other exception is
 * returned as a failure.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.csp.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.csp.CspDeviceConfigDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.DeviceConfigRepository
import com.selrivel.selrivel_sdk.model.Device
import com.selrivel.selrivel_sdk.model.asCspDeviceDto
import com.selrivel.selrivel_sdk.status_bit.StatusFlags

import java.util.concurrent.CancellationException

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class CspDeviceConfigRepository(
    private val deviceSource: CspDeviceConfigDeviceDataSource
) : DeviceConfigRepository {

    // Cancellation is rethrown; any other exception becomes a failed result.
    override suspend fun getDeviceConfig(): Result<Device> {
        return try {
            Result.success(deviceSource.getDeviceConfig().asExternalModel())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun setDeviceConfig(device: Device): Result<Device> {
        return try {
            // The result is the configuration the device returns after the write, converted back
            // to Device, so it may differ from the argument.
            Result.success(deviceSource.putDeviceConfig(device.asCspDeviceDto()).asExternalModel())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun getStatusFlags(): Result<StatusFlags> {
        return try {
            Result.success(deviceSource.getStatusFlags().asExternalModel())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // The reported delay is in milliseconds; an unparsable value yields zero.
    override suspend fun reboot(): Result<Duration> {
        return try {
            // A delay of "1500" becomes 1.5 seconds, while "1.5", "abc" or a number beyond Int
            // range makes toIntOrNull return null, which gives Duration.ZERO.
            Result.success(
                deviceSource.reboot().delay.toIntOrNull()?.toDuration(DurationUnit.MILLISECONDS)
                    ?: Duration.ZERO
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
