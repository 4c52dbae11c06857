/*
 * Picks a LogServerRepository by device family. ASB types use the ASB log-server API, ROVER and
 * BASE use the L2 API, and any other type throws NonExistentRepositoryException. Each branch
 * builds its API service for deviceIp and wraps it in a data source running on ioDispatcher before
 * handing it to the repository.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.model.DeviceType
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbLogServerApi
import com.selrivel.selrivel_sdk.data.device.api.l2.L2LogServerApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbLogServerDeviceDataSource
import com.selrivel.selrivel_sdk.data.device.source.l2.L2LogServerDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.LogServerRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbLogServerRepository
import com.selrivel.selrivel_sdk.data.repository.impl.L2LogServerRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal fun RepositoryFactory.createLogServerRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): LogServerRepository {

    return when (deviceType) {
        DeviceType.POWERSTEER, DeviceType.MOVING_ROVER, DeviceType.MOVING_BASE -> AsbLogServerRepository(
            AsbLogServerDeviceDataSource(SelrivelClient.buildService(deviceIp, AsbLogServerApi::class.java), ioDispatcher)
        )

        // ROVER and BASE share one L2 repository class here. createNtripRepository, by contrast,
        // gives these two types separate classes.
        DeviceType.ROVER, DeviceType.BASE -> L2LogServerRepository(
            L2LogServerDeviceDataSource(SelrivelClient.buildService(deviceIp, L2LogServerApi::class.java), ioDispatcher)
        )

        else -> throw NonExistentRepositoryException("${deviceType.typeName} devices don't support a log server")
    }
}
