/*
 * Builds the bridge-mode repository for a device. It binds the device address to an
 * RtkBridgeModeApi service, wraps that service in a data source that runs on the given dispatcher,
 * and hands the source to the repository implementation.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.RtkBridgeModeApi
import com.selrivel.selrivel_sdk.data.device.source.asb.RtkBridgeModeDataSource
import com.selrivel.selrivel_sdk.data.repository.RtkBridgeModeRepository
import com.selrivel.selrivel_sdk.data.repository.impl.RtkBridgeModeRepositoryImpl
import com.selrivel.model.DeviceType

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal fun RepositoryFactory.createRtkBridgeModeRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): RtkBridgeModeRepository {
    // Declared without a value and assigned only in the supported branch; the else branch throws
    // before the value is needed.
    val dataSource: RtkBridgeModeDataSource
    return when (deviceType) {
        // Only these three types are served; every other DeviceType throws
        // NonExistentRepositoryException instead of returning.
        DeviceType.POWERSTEER,
        DeviceType.MOVING_ROVER,
        DeviceType.MOVING_BASE -> {
            dataSource = RtkBridgeModeDataSource(
                SelrivelClient
                    .buildService(deviceIp, RtkBridgeModeApi::class.java),
                ioDispatcher
            )
            RtkBridgeModeRepositoryImpl(dataSource)
        }

        else -> throw NonExistentRepositoryException("${deviceType.typeName} devices doesn't support Bridge mode config.")
    }
}
