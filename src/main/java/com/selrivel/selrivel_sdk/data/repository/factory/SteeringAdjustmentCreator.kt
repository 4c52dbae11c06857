/*
 * Maps a device type to a SteeringAdjustmentRepository. ASB types get an ASB repository over an
 * AsbSteeringAdjustmentApi service for the device IP, and other types throw
 * NonExistentRepositoryException.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.model.DeviceType
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbSteeringAdjustmentApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbSteeringAdjustmentDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.SteeringAdjustmentRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbSteeringAdjustmentRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal fun RepositoryFactory.createSteeringAdjustmentRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): SteeringAdjustmentRepository {

    // Example: POWERSTEER returns AsbSteeringAdjustmentRepository, while CONTROL_SWITCH_PANEL
    // reaches the else branch, and the message carries its typeName.
    return when (deviceType) {
        DeviceType.POWERSTEER, DeviceType.MOVING_ROVER, DeviceType.MOVING_BASE -> AsbSteeringAdjustmentRepository(
            AsbSteeringAdjustmentDeviceDataSource(SelrivelClient.buildService(deviceIp, AsbSteeringAdjustmentApi::class.java), ioDispatcher)
        )

        else -> throw NonExistentRepositoryException("${deviceType.typeName} devices don't support steering adjustment")
    }
}
