/*
 * Builds the simulation repository for POWERSTEER, MOVING_ROVER and MOVING_BASE. It wraps an
 * AsbSimulationApi service for the device IP in a data source on ioDispatcher; every other type
 * throws NonExistentRepositoryException.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.model.DeviceType
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbSimulationApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbSimulationDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.SimulationRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbSimulationRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal fun RepositoryFactory.createSimulationRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): SimulationRepository {

    // Example: ROVER is not listed, so it reaches the else branch and the message names its
    // typeName.
    return when (deviceType) {
        DeviceType.POWERSTEER, DeviceType.MOVING_ROVER, DeviceType.MOVING_BASE -> AsbSimulationRepository(
            AsbSimulationDeviceDataSource(SelrivelClient.buildService(deviceIp, AsbSimulationApi::class.java), ioDispatcher)
        )

        else -> throw NonExistentRepositoryException("${deviceType.typeName} devices don't support simulation")
    }
}
