/*
 * Chooses an NtripRepository from both device family and role. L2 and ASB types each use their own
 * API and data-source classes, and within each family the rover and base roles get separate
 * repository classes over the same data-source type. Every branch builds its service from deviceIp
 * and passes ioDispatcher to the data source. Types outside the four branches throw
 * NonExistentRepositoryException.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.model.DeviceType
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbNtripApi
import com.selrivel.selrivel_sdk.data.device.api.l2.L2NtripApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbNtripDeviceDataSource
import com.selrivel.selrivel_sdk.data.device.source.l2.L2NtripDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.NtripRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbNtripBaseConfigRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbNtripRoverConfigRepository
import com.selrivel.selrivel_sdk.data.repository.impl.L2NtripBaseConfigRepository
import com.selrivel.selrivel_sdk.data.repository.impl.L2NtripRoverConfigRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Rovers (L2 rover, PowerSteer, dual kit main) get their NTRIP client settings, bases (L2 base, dual kit secondary) their NTRIP server settings.
 */
internal fun RepositoryFactory.createNtripRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): NtripRepository {

    return when (deviceType) {
        // ROVER and BASE both use L2NtripApi and L2NtripDeviceDataSource, with only the repository
        // class differing, so a change to that data source affects both roles.
        DeviceType.ROVER -> L2NtripRoverConfigRepository(
            L2NtripDeviceDataSource(SelrivelClient.buildService(deviceIp, L2NtripApi::class.java), ioDispatcher)
        )

        DeviceType.BASE -> L2NtripBaseConfigRepository(
            L2NtripDeviceDataSource(SelrivelClient.buildService(deviceIp, L2NtripApi::class.java), ioDispatcher)
        )

        // MOVING_ROVER is grouped with POWERSTEER on the rover side, while MOVING_BASE takes the
        // base repository in the next branch.
        DeviceType.POWERSTEER, DeviceType.MOVING_ROVER -> AsbNtripRoverConfigRepository(
            AsbNtripDeviceDataSource(SelrivelClient.buildService(deviceIp, AsbNtripApi::class.java), ioDispatcher)
        )

        DeviceType.MOVING_BASE -> AsbNtripBaseConfigRepository(
            AsbNtripDeviceDataSource(SelrivelClient.buildService(deviceIp, AsbNtripApi::class.java), ioDispatcher)
        )

        else -> throw NonExistentRepositoryException("${deviceType.typeName} devices don't support NTRIP settings")
    }
}
