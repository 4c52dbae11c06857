/*
 * Builds an AsbNmeaOutputParamRepository for a device at a given IP. For ROVER, POWERSTEER,
 * MOVING_BASE and MOVING_ROVER it wraps an API service from SelrivelClient in a data source on the
 * given dispatcher, then in the repository implementation. Every other type throws
 * NonExistentRepositoryException.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbNmeaOutputParamApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbNmeaOutputParamDataSource
import com.selrivel.selrivel_sdk.data.repository.AsbNmeaOutputParamRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbNmeaOutputParamRepositoryImpl
import com.selrivel.model.DeviceType

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

fun RepositoryFactory.createNmeaOutputParamRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): AsbNmeaOutputParamRepository {

    // These are the same four types as the NmeaOutput factory accepts, so any type that can get
    // one of these repositories can also get the other.
    return when (deviceType) {
        DeviceType.ROVER, DeviceType.POWERSTEER, DeviceType.MOVING_BASE, DeviceType.MOVING_ROVER -> AsbNmeaOutputParamRepositoryImpl(
            AsbNmeaOutputParamDataSource(
                SelrivelClient.buildService(deviceIp, AsbNmeaOutputParamApi::class.java),
                ioDispatcher
            )
        )

        else -> throw NonExistentRepositoryException("${deviceType.name} device doesn't support ntrip settings")
    }
}
