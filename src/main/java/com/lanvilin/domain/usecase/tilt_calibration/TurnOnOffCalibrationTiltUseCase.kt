/*
 * Switches tilt calibration on or off by passing the requested TiltState to the connected device
 * and returning the state result it gives back.
 */
package com.lanvilin.domain.usecase.tilt_calibration

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.repository.tilt.TiltRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase
import com.selrivel.selrivel_sdk.model.TiltState

class TurnOnOffCalibrationTiltUseCase(
    private val tiltRepositoryProvider: TiltRepositoryProvider
) : UseCase<TiltState, TiltState>() {

    override suspend fun run(params: TiltState): Result<TiltState> {
        // A null repository means no connection, so the result is an IllegalStateException failure
        // and no state is sent.
        return tiltRepositoryProvider.getTiltRepository()?.setTiltState(params)
            ?: failure(IllegalStateException("There is no connection to ASB"))
    }

}
