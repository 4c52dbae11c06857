/*
 * Returns a reference-position repository only for BASE. It is built over an L2RefPositionApi
 * service for the device IP; every other type, ROVER included, throws
 * NonExistentRepositoryException.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.model.DeviceType
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.l2.L2RefPositionApi
import com.selrivel.selrivel_sdk.data.device.source.l2.L2RefPositionDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.ReferencePositionRepository
import com.selrivel.selrivel_sdk.data.repository.impl.L2RefPositionRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The data source receives ioDispatcher, which is Dispatchers.IO unless the caller passes another.
 */
internal fun RepositoryFactory.createReferencePositionRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): ReferencePositionRepository {

    // No ASB type is listed, so MOVING_BASE also throws here.
    return when (deviceType) {
        DeviceType.BASE -> L2RefPositionRepository(
            L2RefPositionDeviceDataSource(SelrivelClient.buildService(deviceIp, L2RefPositionApi::class.java), ioDispatcher)
        )

        else -> throw NonExistentRepositoryException("${deviceType.typeName} devices don't support a reference position")
    }
}
