/*
 * Maps a device type to a HeadingCalibrationRepository. POWERSTEER, MOVING_ROVER and MOVING_BASE
 * get an ASB repository over a heading-calibration API service built for the device IP. Every
 * other type throws NonExistentRepositoryException, and its message names the type's typeName.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.model.DeviceType
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbHeadingCalibrationApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbHeadingCalibrationDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.HeadingCalibrationRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbHeadingCalibrationRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal fun RepositoryFactory.createHeadingCalibrationRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): HeadingCalibrationRepository {

    // Unlisted enum values, such as ROVER, BASE or CONTROL_SWITCH_PANEL, reach the else branch. A
    // newly added DeviceType therefore compiles but fails at runtime until it is listed here.
    return when (deviceType) {
        DeviceType.POWERSTEER, DeviceType.MOVING_ROVER, DeviceType.MOVING_BASE -> AsbHeadingCalibrationRepository(
            AsbHeadingCalibrationDeviceDataSource(SelrivelClient.buildService(deviceIp, AsbHeadingCalibrationApi::class.java), ioDispatcher)
        )

        else -> throw NonExistentRepositoryException("${deviceType.typeName} devices don't support heading calibration")
    }
}
