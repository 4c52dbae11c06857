/*
 * Builds a FirmwareCanGatewayRepository for a device at a given IP, choosing by device type. For a
 * supported type it builds an API service through the firmware client. It wraps that service in a
 * data source that runs on the given dispatcher, then in the repository implementation.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.SelrivelFirmwareClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbFirmwareCanGatewayApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbFirmwareCanGatewayDataSource
import com.selrivel.selrivel_sdk.data.repository.FirmwareCanGatewayRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbFirmwareCanGatewayRepository
import com.selrivel.model.DeviceType

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * ioDispatcher defaults to Dispatchers.IO; a caller such as a test can pass another dispatcher,
 * which goes only to the data source.
 */
fun RepositoryFactory.createFirmwareCanGatewayRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): FirmwareCanGatewayRepository {

    // Unlike the NMEA output factories, this one builds through SelrivelFirmwareClient and passes
    // the port explicitly. ROVER is not among its supported types.
    return when (deviceType) {
        // Only these three types are served, on the device's REST port. Any other type throws
        // NonExistentRepositoryException.
        DeviceType.POWERSTEER, DeviceType.MOVING_ROVER, DeviceType.MOVING_BASE -> AsbFirmwareCanGatewayRepository(
            AsbFirmwareCanGatewayDataSource(
                SelrivelFirmwareClient.buildService(
                    deviceIp,
                    SelrivelClient.devicePort,
                    AsbFirmwareCanGatewayApi::class.java
                ), ioDispatcher
            )
        )

        else -> throw NonExistentRepositoryException("${deviceType.typeName} devices doesn't support IMU update")
    }
}
