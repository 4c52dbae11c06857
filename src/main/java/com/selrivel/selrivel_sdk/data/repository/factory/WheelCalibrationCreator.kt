/*
 * Builds the wheel-calibration repository for ASB device types from two data sources: one over the
 * wheel-calibration API and one over the PowerSteer API. Both are built for the same device IP and
 * REST version. Other types throw NonExistentRepositoryException.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.model.DeviceType
import com.selrivel.model.VersionRest
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbPowerSteerApi
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbWheelCalibrationApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbPowerSteerDeviceDataSource
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbWheelCalibrationDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.WheelCalibrationRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbWheelCalibrationRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * versionRest defaults to V1_0 and is forwarded to both buildService calls, so the two services
 * always target the same version.
 */
internal fun RepositoryFactory.createWheelCalibrationRepository(
    deviceIp: String,
    deviceType: DeviceType,
    versionRest: VersionRest = VersionRest.V1_0,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): WheelCalibrationRepository {

    return when (deviceType) {
        // The arguments are positional: the wheel-calibration data source goes first and the
        // PowerSteer data source second.
        DeviceType.POWERSTEER, DeviceType.MOVING_ROVER, DeviceType.MOVING_BASE -> AsbWheelCalibrationRepository(
            AsbWheelCalibrationDeviceDataSource(SelrivelClient.buildService(deviceIp, AsbWheelCalibrationApi::class.java, versionRest), ioDispatcher),
            AsbPowerSteerDeviceDataSource(SelrivelClient.buildService(deviceIp, AsbPowerSteerApi::class.java, versionRest), ioDispatcher),
        )

        else -> throw NonExistentRepositoryException("${deviceType.typeName} devices don't support wheel calibration")
    }
}
