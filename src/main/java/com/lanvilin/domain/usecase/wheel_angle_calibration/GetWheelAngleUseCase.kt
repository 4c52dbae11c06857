/*
 * Fixes the left or right wheel angle through the calibration repository, chosen by the
 * WheelAngleSide parameter, and returns the repository's Double result directly.
 */
package com.lanvilin.domain.usecase.wheel_angle_calibration

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.entity.wheel.WheelAngleSide
import com.lanvilin.domain.repository.wheel_angle.WheelCalibrationRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase

class GetWheelAngleUseCase(
    private val wheelCalibrationRepositoryProvider: WheelCalibrationRepositoryProvider
) : UseCase<Double, WheelAngleSide>() {
    override suspend fun run(params: WheelAngleSide): Result<Double> {
        // With no repository available, the result is a NullPointerException failure.
        val wheelAngleRepo =
            wheelCalibrationRepositoryProvider.getWheelCalibrationRepository() ?: return NullPointerException().failure()
        // Each WheelAngleSide value maps to its own repository call.
        return when (params) {
            WheelAngleSide.RIGHT_SIDE -> wheelAngleRepo.fixRightSide()
            WheelAngleSide.LEFT_SIDE -> wheelAngleRepo.fixLeftSide()
        }
    }
}
