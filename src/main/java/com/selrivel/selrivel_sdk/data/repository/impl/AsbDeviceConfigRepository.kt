/*
 * Reads and writes the device configuration, reads status flags and asks for a reboot, all through
 * one data source. Each method wraps the call in the same pattern: success maps the DTO to a
 * model, any Exception becomes Result.failure, and CancellationException is rethrown so
 * cancellation still reaches the caller.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbDeviceConfigDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.DeviceConfigRepository
import com.selrivel.selrivel_sdk.model.Device
import com.selrivel.selrivel_sdk.model.asAsbDeviceDto
import com.selrivel.selrivel_sdk.status_bit.StatusFlags

import java.util.concurrent.CancellationException

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class AsbDeviceConfigRepository(
    private val deviceSource: AsbDeviceConfigDeviceDataSource
) : DeviceConfigRepository {

    override suspend fun getDeviceConfig(): Result<Device> {
        return try {
            val dto = deviceSource.getDeviceConfig()
            // A get response is mapped directly, while put and reboot responses are read through
            // their nesting field.
            Result.success(dto.asExternalModel())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun setDeviceConfig(device: Device): Result<Device> {
        return try {
            val dto = deviceSource.putDeviceConfig(device.asAsbDeviceDto())
            // The Device returned is the one mapped from the response, so fields changed by the
            // device appear here rather than the values sent.
            Result.success(dto.nesting.asExternalModel())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun getStatusFlags(): Result<StatusFlags> {
        return try {
            val dto = deviceSource.getStatusFlags()
            Result.success(dto.asExternalModel())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun reboot(): Result<Duration> {
        return try {
            val dto = deviceSource.reboot().nesting
            // A delay of "1500" gives 1500 ms. Non-numeric text such as "abc", or a number outside
            // Int range, gives Duration.ZERO instead of a failure.
            val delayMs = dto.delay.toIntOrNull()?.toDuration(DurationUnit.MILLISECONDS) ?: Duration.ZERO
            Result.success(delayMs)
        } catch (e: CancellationException) {
            // This is caught before Exception so a cancelled reboot request propagates and is not
            // reported as a failed call.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
