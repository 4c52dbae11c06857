/*
 * Reads the steering asymmetry value from the precise steering repository of the active device.
 */
package com.lanvilin.domain.usecase.precise_calibration

import com.lanvilin.domain.repository.PreciseSteeringRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase

class GetSteerAsymmetricScaleCoeffUseCase(
    private val preciseSteeringRepositoryProvider: PreciseSteeringRepositoryProvider
) : UseCase<Double, Unit>() {

    /**
     * The repository is resolved per call, so the value comes from whichever device is active now.
     */
    override suspend fun run(params: Unit) =
        preciseSteeringRepositoryProvider.getPreciseSteeringRepositoryForActiveDevice().getSteeringAsymmetry()
}
