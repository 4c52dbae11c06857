package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.Device
import com.selrivel.selrivel_sdk.status_bit.StatusFlags
import kotlin.time.Duration

interface DeviceConfigRepository : DeviceRepository {

    suspend fun getDeviceConfig(): Result<Device>

    suspend fun setDeviceConfig(device: Device): Result<Device>

    suspend fun getStatusFlags(): Result<StatusFlags>

    /**
     * The result is how long the device needs before it answers again.
     */
    suspend fun reboot(): Result<Duration>
}
