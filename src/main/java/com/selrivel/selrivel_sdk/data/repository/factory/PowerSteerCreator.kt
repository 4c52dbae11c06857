/*
 * Assembles the steering-motor repository from five collaborators. Two are data sources built
 * directly for the device IP; the other three are repositories obtained from the sibling creators
 * with the same IP, type and dispatcher. Unsupported types hit the else branch and throw
 * NonExistentRepositoryException before any collaborator is built.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.model.DeviceType
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbDeviceApi
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbPowerSteerApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbDeviceConfigDeviceDataSource
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbPowerSteerDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.PowerSteerRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbPowerSteerRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Only devices that drive the steering motor: PowerSteer and the main unit of a dual kit.
 */
internal fun RepositoryFactory.createPowerSteerRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): PowerSteerRepository {

    return when (deviceType) {
        // Named arguments tie each collaborator to its parameter. A NonExistentRepositoryException
        // thrown by a nested creator propagates out of this call unchanged. MOVING_BASE is
        // accepted by the firmware IMU and tilt creators, but not by this one.
        DeviceType.POWERSTEER, DeviceType.MOVING_ROVER -> AsbPowerSteerRepository(
            powersteerDeviceDataSource = AsbPowerSteerDeviceDataSource(SelrivelClient.buildService(deviceIp, AsbPowerSteerApi::class.java), ioDispatcher),
            configDeviceDataSource = AsbDeviceConfigDeviceDataSource(SelrivelClient.buildService(deviceIp, AsbDeviceApi::class.java), ioDispatcher),
            firmwareImuRepository = createFirmwareImuRepository(deviceIp, deviceType, ioDispatcher),
            firmwareEcuRepository = createFirmwareEcuRepository(deviceIp, deviceType, ioDispatcher),
            tiltRepository = createTiltRepository(deviceIp, deviceType, ioDispatcher),
        )

        else -> throw NonExistentRepositoryException("${deviceType.typeName} devices don't support the steering motor")
    }
}
