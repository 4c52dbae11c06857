/*
 * Builds the ImuSelrivelRepository for a device. The three ASB types get an ASB repository whose
 * data source wraps an AsbImuSelrivelApi service for the device IP. All other types throw
 * NonExistentRepositoryException.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.model.DeviceType
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbImuSelrivelApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbImuSelrivelDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.ImuSelrivelRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbImuSelrivelRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * ioDispatcher defaults to Dispatchers.IO and goes only to the data source, so a caller can
 * substitute another dispatcher without touching the repository.
 */
internal fun RepositoryFactory.createImuSelrivelRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): ImuSelrivelRepository {

    return when (deviceType) {
        DeviceType.POWERSTEER, DeviceType.MOVING_ROVER, DeviceType.MOVING_BASE -> AsbImuSelrivelRepository(
            AsbImuSelrivelDeviceDataSource(SelrivelClient.buildService(deviceIp, AsbImuSelrivelApi::class.java), ioDispatcher)
        )

        else -> throw NonExistentRepositoryException("${deviceType.typeName} devices don't support the Selrivel IMU")
    }
}
