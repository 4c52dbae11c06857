/*
 * Builds the CAN parameter repository for a device. Only POWERSTEER, MOVING_ROVER and MOVING_BASE
 * get one, made of a SelrivelClient service for the device IP, a data source and the repository
 * implementation. Any other type throws NonExistentRepositoryException naming that type.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.model.DeviceType
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbCanDeviceApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbCanParamDataSource
import com.selrivel.selrivel_sdk.data.repository.AsbCanParamRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbCanParamRepositoryImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatcher is passed through to the data source, so callers can supply their own in place of
 * Dispatchers.IO.
 */
internal fun RepositoryFactory.createCanParamRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): AsbCanParamRepository {

    return when (deviceType) {
        // A new service, data source and repository are built on each call; nothing is cached
        // here.
        DeviceType.POWERSTEER, DeviceType.MOVING_ROVER, DeviceType.MOVING_BASE -> AsbCanParamRepositoryImpl(
            AsbCanParamDataSource(SelrivelClient.buildService(deviceIp, AsbCanDeviceApi::class.java), ioDispatcher)
        )

        else -> throw NonExistentRepositoryException("${deviceType.typeName} devices don't support CAN parameters")
    }
}
