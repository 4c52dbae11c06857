/*
 * Returns the pairing repository only for CONTROL_SWITCH_PANEL. It is built over a CSP paired-ID
 * API service for the device IP, with a data source on ioDispatcher; any other type throws
 * NonExistentRepositoryException naming its typeName.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.model.DeviceType
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.csp.CspPairedIdApi
import com.selrivel.selrivel_sdk.data.device.source.csp.CspPairedIdDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.PairedIdRepository
import com.selrivel.selrivel_sdk.data.repository.impl.CspPairedIdRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal fun RepositoryFactory.createPairedIdRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): PairedIdRepository {

    return when (deviceType) {
        // ASB and L2 types such as POWERSTEER or ROVER are not listed, so they reach the else
        // branch and throw.
        DeviceType.CONTROL_SWITCH_PANEL -> CspPairedIdRepository(
            CspPairedIdDeviceDataSource(SelrivelClient.buildService(deviceIp, CspPairedIdApi::class.java), ioDispatcher)
        )

        else -> throw NonExistentRepositoryException("${deviceType.typeName} devices don't support pairing")
    }
}
