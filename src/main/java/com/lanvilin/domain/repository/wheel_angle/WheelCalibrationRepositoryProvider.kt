/*
 * Supplies the SDK's wheel calibration repository, or null when there is none.
 */
package com.lanvilin.domain.repository.wheel_angle

import com.selrivel.selrivel_sdk.data.repository.WheelCalibrationRepository

interface WheelCalibrationRepositoryProvider {
    suspend fun getWheelCalibrationRepository(): WheelCalibrationRepository?
}
