/*
 * Reads the steering adjustment value from SteeringRepository and needs no input.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.SteeringRepository

class GetSteeringAdjustmentParamsUseCase(private val steeringRepository: SteeringRepository) :
    UseCase<Int, Unit>() {

    /**
     * The repository already yields a Result, so it is returned unchanged rather than wrapped by
     * success.
     */
    override suspend fun run(params: Unit): Result<Int> {
        return steeringRepository.getSteeringParam()
    }

}
