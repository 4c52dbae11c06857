/*
 * Returns the steer-ready repository for the three ASB device types. It is built over an
 * AsbSteerReadyApi service for the device IP, with a data source running on ioDispatcher; other
 * types throw NonExistentRepositoryException.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.model.DeviceType
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbSteerReadyApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbSteerReadyDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.SteerReadyRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbSteerReadyRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Each call builds a new data source and repository; this function caches nothing between calls.
 */
internal fun RepositoryFactory.createSteerReadyRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): SteerReadyRepository {

    return when (deviceType) {
        DeviceType.POWERSTEER, DeviceType.MOVING_ROVER, DeviceType.MOVING_BASE -> AsbSteerReadyRepository(
            AsbSteerReadyDeviceDataSource(SelrivelClient.buildService(deviceIp, AsbSteerReadyApi::class.java), ioDispatcher)
        )

        else -> throw NonExistentRepositoryException("${deviceType.typeName} devices don't support steer-ready tractors")
    }
}
