/*
 * Writes a steering asymmetry coefficient to the active device's precise steering repository.
 */
package com.lanvilin.domain.usecase.precise_calibration

import com.lanvilin.domain.repository.PreciseSteeringRepositoryProvider
import com.lanvilin.domain.usecase.base.UseCase

class SendSteerAsymmetricScaleCoeffUseCase(
    private val preciseSteeringRepositoryProvider: PreciseSteeringRepositoryProvider
) : UseCase<Double, Double>() {

    /**
     * The given Double is passed on unchanged, and the result of setSteeringAsymmetry becomes the
     * use case's Double result.
     */
    override suspend fun run(params: Double) =
        preciseSteeringRepositoryProvider.getPreciseSteeringRepositoryForActiveDevice().setSteeringAsymmetry(params)

}
