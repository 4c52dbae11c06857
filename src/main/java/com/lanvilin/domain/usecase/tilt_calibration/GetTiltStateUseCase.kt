/*
 * Retrieves the current tilt state as a one-shot Result, using the tilt repository the provider
 * supplies at call time.
 */
package com.lanvilin.domain.usecase.tilt_calibration

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.repository.tilt.TiltRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase
import com.selrivel.selrivel_sdk.model.TiltState

class GetTiltStateUseCase(
    private val tiltRepositoryProvider: TiltRepositoryProvider
) : UseCase<TiltState, Unit>() {

    override suspend fun run(params: Unit): Result<TiltState> {
        // The Elvis fallback only covers a missing repository. Errors from getTiltState itself
        // arrive inside its returned Result.
        return tiltRepositoryProvider.getTiltRepository()?.getTiltState()
            ?: IllegalStateException("There is no connection to ASB").failure()
    }
}
