/*
 * Ends wheel angle calibration by passing the Double parameter to the calibration repository and
 * returning its WheelCalibration result unchanged.
 */
package com.lanvilin.domain.usecase.wheel_angle_calibration

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.repository.wheel_angle.WheelCalibrationRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase
import com.selrivel.selrivel_sdk.model.WheelCalibration

class CalculateAndSendWheelAngleUseCase(
    private val wheelCalibrationRepositoryProvider: WheelCalibrationRepositoryProvider
) : UseCase<WheelCalibration, Double>() {
    override suspend fun run(params: Double): Result<WheelCalibration> {
        // If the provider has no repository, the use case returns a NullPointerException as a
        // failure instead of throwing.
        val wheelAngleRepo =
            wheelCalibrationRepositoryProvider.getWheelCalibrationRepository() ?: return NullPointerException().failure()
        return wheelAngleRepo.finishCalibration(params)
    }
}
