/*
 * Reads the stored wheel calibration from the provider's repository and maps it to a
 * WheelCalibrationEntity.
 */
package com.lanvilin.domain.usecase.wheel_angle_calibration

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.wheel.WheelCalibrationEntity
import com.lanvilin.domain.mapper.toWheelCalibrationEntity
import com.lanvilin.domain.repository.wheel_angle.WheelCalibrationRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase

class GetWheelAngleCalibrationParamUseCase(
    private val wheelCalibrationRepositoryProvider: WheelCalibrationRepositoryProvider
) : UseCase<WheelCalibrationEntity, Unit>() {

    override suspend fun run(params: Unit): Result<WheelCalibrationEntity> {
        // A missing repository gives a NullPointerException failure, which is returned rather than
        // thrown.
        val wheelAngleRepo =
            wheelCalibrationRepositoryProvider.getWheelCalibrationRepository() ?: return NullPointerException().failure()
        val res = wheelAngleRepo.getCalibration()
        // Checking exceptionOrNull first means getOrThrow below cannot throw.
        return if (res.exceptionOrNull() == null) {
            // A null calibration, or a null from the mapper, also ends as a NullPointerException
            // failure.
            res.getOrThrow()?.toWheelCalibrationEntity()?.success() ?: NullPointerException().failure()
        } else {
            // The repository's own exception is dropped, so callers see a NullPointerException for
            // every failure.
            NullPointerException().failure()
        }
    }
}
