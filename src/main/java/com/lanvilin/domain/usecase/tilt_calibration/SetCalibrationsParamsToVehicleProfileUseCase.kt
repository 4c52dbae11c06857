/*
 * Stores tilt compensation parameters through the installation repository and reports a Complete
 * value once that call returns.
 */
package com.lanvilin.domain.usecase.tilt_calibration

import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.calibration.CompensationParamsEntity
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.usecase.base.UseCase

class SetCalibrationsParamsToVehicleProfileUseCase(
    private val asbInstallationRepository: ASBInstallationRepository
) : UseCase<Complete, CompensationParamsEntity>() {

    override suspend fun run(params: CompensationParamsEntity): Result<Complete> {
        asbInstallationRepository.setTiltCalibrationParam(params)
        // Success is built unconditionally, since the repository call returns nothing that is
        // checked here, so no failure Result is created in this method.
        return Result.success(Complete())
    }
}
