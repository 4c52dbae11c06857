/*
 * Hands out the SDK's steering calibration repository, either for the active device (suspending)
 * or for a device given by IP and type.
 */
package com.lanvilin.domain.repository

import com.selrivel.model.DeviceType
import com.selrivel.selrivel_sdk.data.repository.SteeringCalibrationRepository

interface PreciseSteeringRepositoryProvider {
    suspend fun getPreciseSteeringRepositoryForActiveDevice(): SteeringCalibrationRepository
    fun getPreciseSteeringRepository(deviceIp: String, deviceType: DeviceType): SteeringCalibrationRepository
}
