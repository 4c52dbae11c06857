/*
 * Sends one integer steering adjustment value to the steering repository and returns its Result
 * without checking or wrapping the value.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.SteeringRepository

class SetSteeringAdjustmentParamsUseCase(private val steeringRepository: SteeringRepository): UseCase<Int, Int>() {
    override suspend fun run(params: Int): Result<Int> {
        return steeringRepository.setSteeringParam(params)
    }
}
