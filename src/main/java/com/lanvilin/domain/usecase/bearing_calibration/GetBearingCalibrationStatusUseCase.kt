/*
 * Reads the current heading calibration state from the repository and returns it as a Result. It
 * needs no input, so callers pass Unit.
 */
package com.lanvilin.domain.usecase.bearing_calibration

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.heading.HeadingCalibrationEntity
import com.lanvilin.domain.repository.CalibrationBearingRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetBearingCalibrationStatusUseCase(
    val repository: CalibrationBearingRepository,
) : UseCase<HeadingCalibrationEntity, Unit>() {

    override suspend fun run(params: Unit): Result<HeadingCalibrationEntity> {
        return repository.getCalibrationState().success()
    }
}
