/*
 * Returns the logging-settings repository for ASB device types only. It builds an AsbLoggingApi
 * service for the device IP and wraps it in a data source on ioDispatcher; all other types throw
 * NonExistentRepositoryException.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.model.DeviceType
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbLoggingApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbLoggingDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.LoggingRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbLoggingRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal fun RepositoryFactory.createLoggingRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): LoggingRepository {

    // Example: ROVER, which createLogServerRepository accepts, throws here, and the message names
    // its typeName.
    return when (deviceType) {
        DeviceType.POWERSTEER, DeviceType.MOVING_ROVER, DeviceType.MOVING_BASE -> AsbLoggingRepository(
            AsbLoggingDeviceDataSource(SelrivelClient.buildService(deviceIp, AsbLoggingApi::class.java), ioDispatcher)
        )

        else -> throw NonExistentRepositoryException("${deviceType.typeName} devices don't support logging settings")
    }
}
