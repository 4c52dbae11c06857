/*
 * Chooses the Witmotion IMU repository by device type. ASB types get a repository over a data
 * source that wraps an AsbImuWitmotionApi service for the device IP and runs on ioDispatcher.
 * Other types throw NonExistentRepositoryException.
 */
package com.selrivel.selrivel_sdk.data.repository.factory

import com.selrivel.exception.NonExistentRepositoryException
import com.selrivel.model.DeviceType
import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.api.asb.AsbImuWitmotionApi
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbImuWitmotionDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.ImuWitmotionRepository
import com.selrivel.selrivel_sdk.data.repository.impl.AsbImuWitmotionRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal fun RepositoryFactory.createImuWitmotionRepository(
    deviceIp: String,
    deviceType: DeviceType,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
): ImuWitmotionRepository {

    return when (deviceType) {
        // Example: MOVING_BASE returns AsbImuWitmotionRepository, while CONTROL_SWITCH_PANEL
        // throws with a message built from its typeName.
        DeviceType.POWERSTEER, DeviceType.MOVING_ROVER, DeviceType.MOVING_BASE -> AsbImuWitmotionRepository(
            AsbImuWitmotionDeviceDataSource(SelrivelClient.buildService(deviceIp, AsbImuWitmotionApi::class.java), ioDispatcher)
        )

        else -> throw NonExistentRepositoryException("${deviceType.typeName} devices don't support the Witmotion IMU")
    }
}
