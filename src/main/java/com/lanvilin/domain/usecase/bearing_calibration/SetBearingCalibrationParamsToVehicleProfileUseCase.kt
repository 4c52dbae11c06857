/*
 * Passes bearing compensation parameters to the installation repository's setter, then reports
 * success with a newly built Complete.
 */
package com.lanvilin.domain.usecase.bearing_calibration

import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.calibration.CompensationParamsEntity
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.usecase.base.UseCase

class SetBearingCalibrationParamsToVehicleProfileUseCase(
    private val asbInstallationRepository: ASBInstallationRepository,
) : UseCase<Complete, CompensationParamsEntity>() {

    override suspend fun run(params: CompensationParamsEntity): Result<Complete> {
        asbInstallationRepository.setBearingCalibrationParam(params)
        // Success comes back whenever the setter returns normally. Any value the setter returns is
        // dropped, so only an exception from it can stop this result.
        return Result.success(Complete())
    }
}
