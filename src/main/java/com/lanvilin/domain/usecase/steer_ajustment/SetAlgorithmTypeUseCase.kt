/*
 * Sets the algorithm type on the device through the ASB adjustment repository and returns the
 * repository's reply as a Result.
 */
package com.lanvilin.domain.usecase.steer_ajustment

import com.lanvilin.domain.common.exceptions.AdjustParamException
import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import com.lanvilin.domain.repository.ASBAdjustmentRepository
import com.lanvilin.domain.usecase.base.UseCase

class SetAlgorithmTypeUseCase constructor(
    private val asbAdjustmentRepository: ASBAdjustmentRepository
) : UseCase<AlgorithmType, AlgorithmType>() {

    override suspend fun run(params: AlgorithmType): Result<AlgorithmType> {
        // If setAlgorithmType returns null, the elvis operator yields an AdjustParamException
        // failure, so callers check the Result instead of catching an exception.
        return asbAdjustmentRepository.setAlgorithmType(params)?.success()
            ?: AdjustParamException("Couldn't get algorithm type").failure()
    }
}
