/*
 * Builds the steering-calibration repository for POWERSTEER, MOVING_ROVER and MOVING_BASE. It uses
 * an AsbSteeringCalibrationApi service for the device IP and a data source on ioDispatcher; any
 * other device type throws NonExistentRepositoryException.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.model.DeviceType
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbSteeringCalibrationApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbSteeringCalibrationDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.SteeringCalibrationRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbSteeringCalibrationRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal fun RepositoryFactory.createSteeringCalibrationRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): SteeringCalibrationRepository {

    // A DeviceType value not named here, including one added later, lands in the else branch and
    // fails at runtime rather than at compile time.
    return when (deviceType) {
        DeviceType.POWERSTEER, DeviceType.MOVING_ROVER, DeviceType.MOVING_BASE -> AsbSteeringCalibrationRepository(
            AsbSteeringCalibrationDeviceDataSource(SelrivelClient.buildService(deviceIp, AsbSteeringCalibrationApi::class.java), ioDispatcher)
        )

        else -> throw NonExistentRepositoryException("${deviceType.typeName} devices don't support steering calibration")
    }
}
