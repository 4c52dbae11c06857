/*
 * Forwards the Boolean low-speed mode flag to the track-parameter filter emitter, then reports
 * success with no payload once that emit call returns.
 */
package com.lanvilin.gps_guidance.domain.usecase.low_speed

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.data_mediators.TrackParametersFilterEmitter

class SwitchLowSpeedModeUseCase(
    private val trackParametersFilterEmitter: TrackParametersFilterEmitter
) : UseCase<Unit, Boolean>() {

    override suspend fun run(params: Boolean): Result<Unit> {
        trackParametersFilterEmitter.emitLowSpeedModeStatus(params)

        return success(Unit)
    }
}
