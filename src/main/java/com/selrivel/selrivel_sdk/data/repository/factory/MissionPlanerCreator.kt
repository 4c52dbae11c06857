/*
 * Builds the mission-planning repository for POWERSTEER, MOVING_ROVER and MOVING_BASE. It uses an
 * AsbMissionPlanerApi service for the device IP and a data source running on ioDispatcher; any
 * other device type throws NonExistentRepositoryException.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.model.DeviceType
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbMissionPlanerApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbMissionPlanerDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.MissionPlanerRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbMissionPlanerRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Each call constructs a new data source and repository, and this function keeps no cache of
 * earlier results.
 */
internal fun RepositoryFactory.createMissionPlanerRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): MissionPlanerRepository {

    return when (deviceType) {
        DeviceType.POWERSTEER, DeviceType.MOVING_ROVER, DeviceType.MOVING_BASE -> AsbMissionPlanerRepository(
            AsbMissionPlanerDeviceDataSource(SelrivelClient.buildService(deviceIp, AsbMissionPlanerApi::class.java), ioDispatcher)
        )

        else -> throw NonExistentRepositoryException("${deviceType.typeName} devices don't support mission planning")
    }
}
