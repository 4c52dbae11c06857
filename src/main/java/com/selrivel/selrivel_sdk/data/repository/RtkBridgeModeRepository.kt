/*
 * Declares a device repository contract to read and write an RtkBridgeMode, each returning a
 * Result.
 */
package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.RtkBridgeMode

interface RtkBridgeModeRepository : DeviceRepository {

    suspend fun getRtkBridgeMode(): Result<RtkBridgeMode>

    suspend fun setRtkBridgeMode(rtkBridgeMode: RtkBridgeMode): Result<RtkBridgeMode>
}
