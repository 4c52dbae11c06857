/*
 * Selects a RawJsonRepository for three device families. ASB types, the L2 ROVER and BASE, and
 * CONTROL_SWITCH_PANEL each get their own API, data-source and repository classes. Every branch
 * builds the API service from deviceIp and runs the data source on ioDispatcher. Types outside
 * these branches throw NonExistentRepositoryException.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.model.DeviceType
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbRawJsonApi
import com.selrivel.selrivel_sdk.data.device.api.csp.CspRawJsonApi
import com.selrivel.selrivel_sdk.data.device.api.l2.L2RawJsonApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbRawJsonDeviceDataSource
import com.selrivel.selrivel_sdk.data.device.source.csp.CspRawJsonDeviceDataSource
import com.selrivel.selrivel_sdk.data.device.source.l2.L2RawJsonDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.RawJsonRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbRawJsonRepository
import com.selrivel.selrivel_sdk.data.repository.impl.CspRawJsonRepository
import com.selrivel.selrivel_sdk.data.repository.impl.L2RawJsonRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal fun RepositoryFactory.createRawJsonRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): RawJsonRepository {

    // Example: BASE takes the L2 branch and returns L2RawJsonRepository, CONTROL_SWITCH_PANEL
    // returns CspRawJsonRepository, and a DeviceType value named in no branch throws.
    return when (deviceType) {
        DeviceType.POWERSTEER, DeviceType.MOVING_ROVER, DeviceType.MOVING_BASE -> AsbRawJsonRepository(
            AsbRawJsonDeviceDataSource(SelrivelClient.buildService(deviceIp, AsbRawJsonApi::class.java), ioDispatcher)
        )

        DeviceType.ROVER, DeviceType.BASE -> L2RawJsonRepository(
            L2RawJsonDeviceDataSource(SelrivelClient.buildService(deviceIp, L2RawJsonApi::class.java), ioDispatcher)
        )

        DeviceType.CONTROL_SWITCH_PANEL -> CspRawJsonRepository(
            CspRawJsonDeviceDataSource(SelrivelClient.buildService(deviceIp, CspRawJsonApi::class.java), ioDispatcher)
        )

        else -> throw NonExistentRepositoryException("${deviceType.typeName} devices don't support raw JSON")
    }
}
