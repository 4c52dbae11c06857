/*
 * Builds the RS232 settings repository for the L2 ROVER and BASE types. It uses an L2Rs232Api
 * service for the device IP and a data source on ioDispatcher; other types throw
 * NonExistentRepositoryException.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.model.DeviceType
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.l2.L2Rs232Api
import com.selrivel.selrivel_sdk.data.device.source.l2.L2Rs232DeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.Rs232Repository
import com.selrivel.selrivel_sdk.data.repository.impl.L2Rs232Repository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal fun RepositoryFactory.createRs232Repository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): Rs232Repository {

    return when (deviceType) {
        // POWERSTEER, MOVING_ROVER, MOVING_BASE and CONTROL_SWITCH_PANEL are not listed, so they
        // fall to the else branch.
        DeviceType.ROVER, DeviceType.BASE -> L2Rs232Repository(
            L2Rs232DeviceDataSource(SelrivelClient.buildService(deviceIp, L2Rs232Api::class.java), ioDispatcher)
        )

        else -> throw NonExistentRepositoryException("${deviceType.typeName} devices don't support RS232 settings")
    }
}
