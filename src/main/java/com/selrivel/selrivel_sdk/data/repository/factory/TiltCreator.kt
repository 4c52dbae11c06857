/*
 * Returns the tilt repository for the three ASB device types. It is built over an AsbTiltApi
 * service for the device IP with a data source on ioDispatcher; other types throw
 * NonExistentRepositoryException.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.model.DeviceType
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbTiltApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbTiltDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.TiltRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbTiltRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * createPowerSteerRepository calls this for POWERSTEER and MOVING_ROVER.
 * createFirmwareImuRepository builds the same AsbTiltApi and AsbTiltDeviceDataSource pair.
 */
internal fun RepositoryFactory.createTiltRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): TiltRepository {

    return when (deviceType) {
        DeviceType.POWERSTEER, DeviceType.MOVING_ROVER, DeviceType.MOVING_BASE -> AsbTiltRepository(
            AsbTiltDeviceDataSource(SelrivelClient.buildService(deviceIp, AsbTiltApi::class.java), ioDispatcher)
        )

        else -> throw NonExistentRepositoryException("${deviceType.typeName} devices don't support tilt compensation")
    }
}
