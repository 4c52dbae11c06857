/*
 * Fetches the tilt calibration state from whichever tilt repository the provider currently
 * supplies, and returns it as a Result.
 */
package com.lanvilin.domain.usecase.tilt_calibration

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.repository.tilt.TiltRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase
import com.selrivel.selrivel_sdk.model.TiltCalibrationState

class GetCalibrationStateUseCase(
    private val tiltRepositoryProvider: TiltRepositoryProvider
) : UseCase<TiltCalibrationState, Unit>() {

    override suspend fun run(params: Unit): Result<TiltCalibrationState> {
        // The provider is asked anew on each run. A null repository short-circuits through the
        // Elvis operator into a failed Result carrying an IllegalStateException.
        return tiltRepositoryProvider.getTiltRepository()?.getCalibrationState()
            ?: IllegalStateException("There is no connection to ASB").failure()
    }
}
