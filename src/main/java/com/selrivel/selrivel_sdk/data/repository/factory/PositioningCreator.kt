/*
 * Builds the positioning-settings repository for the three ASB device types. It wraps an
 * AsbPositioningApi service for the device IP in a data source on ioDispatcher; other types throw
 * NonExistentRepositoryException.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.model.DeviceType
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbPositioningApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbPositioningDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.PositioningRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbPositioningRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal fun RepositoryFactory.createPositioningRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): PositioningRepository {

    // Example: MOVING_ROVER returns AsbPositioningRepository, while BASE throws with a message
    // that names BASE's typeName.
    return when (deviceType) {
        DeviceType.POWERSTEER, DeviceType.MOVING_ROVER, DeviceType.MOVING_BASE -> AsbPositioningRepository(
            AsbPositioningDeviceDataSource(SelrivelClient.buildService(deviceIp, AsbPositioningApi::class.java), ioDispatcher)
        )

        else -> throw NonExistentRepositoryException("${deviceType.typeName} devices don't support positioning settings")
    }
}
