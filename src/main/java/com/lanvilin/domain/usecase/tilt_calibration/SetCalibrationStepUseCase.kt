/*
 * Sends a requested calibration step to the device through the current tilt repository and returns
 * the step that the repository reports back.
 */
package com.lanvilin.domain.usecase.tilt_calibration

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.repository.tilt.TiltRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase
import com.selrivel.selrivel_sdk.model.CalibrationStep

class SetCalibrationStepUseCase(
    private val tiltRepositoryProvider: TiltRepositoryProvider
) : UseCase<CalibrationStep, CalibrationStep>() {

    override suspend fun run(params: CalibrationStep): Result<CalibrationStep> {
        // The params step is forwarded without local checks. If the provider has no repository,
        // the call fails with an IllegalStateException and no step is sent.
        return tiltRepositoryProvider.getTiltRepository()?.setCalibrationStep(params)
            ?: IllegalStateException("There is no connection to ASB").failure()
    }
}
