/*
 * Fetches the algorithm type from ASBAdjustmentRepository and returns it as a Result; the use case
 * takes no input.
 */
package com.lanvilin.domain.usecase.steer_ajustment

import com.lanvilin.domain.common.exceptions.AdjustParamException
import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import com.lanvilin.domain.repository.ASBAdjustmentRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetAlgorithmTypeUseCase(private val asbAdjustmentRepository: ASBAdjustmentRepository) :
    UseCase<AlgorithmType, Unit>() {

    override suspend fun run(params: Unit): Result<AlgorithmType> {
        // A null from the repository becomes a failure carrying AdjustParamException, so callers
        // never get a null AlgorithmType as a success.
        return asbAdjustmentRepository.getAlgorithmType()
            ?.success ?: AdjustParamException("Couldn't get AlgorithmType").failure
    }
}
