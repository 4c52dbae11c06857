package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.model.NtripConfig

/**
 * NTRIP settings of one side of a device: the rover's client or the base's server.
 */
interface NtripRepository : DeviceRepository {

    suspend fun getNtripConfig(): Result<NtripConfig>

    suspend fun setNtripConfig(ntripConfig: NtripConfig): Result<NtripConfig>
}
