/*
 * Exposes the L2 device's configuration endpoints as DeviceConfigRepository. Each method calls the
 * data source and maps the returned DTO to the app model. The work runs inside deviceCall, so a
 * thrown error reaches callers as Result.failure while cancellation still propagates.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.l2.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.l2.L2DeviceConfigDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.DeviceConfigRepository
import com.selrivel.selrivel_sdk.model.Device
import com.selrivel.selrivel_sdk.model.asL2DeviceDto
import com.selrivel.selrivel_sdk.status_bit.StatusFlags
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class L2DeviceConfigRepository(
    private val deviceSource: L2DeviceConfigDeviceDataSource,
) : DeviceConfigRepository {

    override suspend fun getDeviceConfig(): Result<Device> = deviceCall {
        deviceSource.getDeviceConfig().asExternalModel()
    }

    /**
     * The result is mapped from the device's reply to the PUT, not from the argument, so callers
     * see what the device kept.
     */
    override suspend fun setDeviceConfig(device: Device): Result<Device> = deviceCall {
        deviceSource.putDeviceConfig(device.asL2DeviceDto()).asExternalModel()
    }

    override suspend fun getStatusFlags(): Result<StatusFlags> = deviceCall {
        deviceSource.getStatusFlags().asExternalModel()
    }

    /**
     * Delay text that is not a number gives Duration.ZERO, as on the other devices.
     */
    override suspend fun reboot(): Result<Duration> = deviceCall {
        // A delay of "1500" gives 1.5 seconds. A value too large for Int also makes toIntOrNull
        // return null, which gives Duration.ZERO.
        deviceSource.reboot().delay.toIntOrNull()?.toDuration(DurationUnit.MILLISECONDS) ?: Duration.ZERO
    }
}
