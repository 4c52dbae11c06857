/*
 * Builds an AsbNmeaOutputRepository for a device at a given IP. For ROVER, POWERSTEER, MOVING_BASE
 * and MOVING_ROVER it wraps an API service from SelrivelClient in a data source on the given
 * dispatcher, then in the repository implementation. Every other type throws
 * NonExistentRepositoryException.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbNmeaOutputApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbNmeaOutputDataSource
import com.selrivel.selrivel_sdk.data.repository.AsbNmeaOutputRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbNmeaOutputRepositoryImpl
import com.selrivel.model.DeviceType

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

fun RepositoryFactory.createNmeaOutputRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): AsbNmeaOutputRepository {

    // This buildService call takes only the IP and API class, with no port argument.
    return when (deviceType) {
        DeviceType.ROVER, DeviceType.POWERSTEER, DeviceType.MOVING_BASE, DeviceType.MOVING_ROVER -> AsbNmeaOutputRepositoryImpl(
            AsbNmeaOutputDataSource(
                SelrivelClient.buildService(deviceIp, AsbNmeaOutputApi::class.java), ioDispatcher
            )
        )

        else -> throw NonExistentRepositoryException("${deviceType.name} device doesn't support ntrip settings")
    }
}
