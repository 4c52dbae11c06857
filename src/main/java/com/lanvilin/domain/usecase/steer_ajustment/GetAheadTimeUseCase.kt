/*
 * Reads the ahead time from the device through the adjustment repository and returns it as an Int
 * result.
 */
package com.lanvilin.domain.usecase.steer_ajustment

import com.lanvilin.domain.common.exceptions.AdjustParamException
import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.ASBAdjustmentRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetAheadTimeUseCase(
    private val asbAdjustmentRepository: ASBAdjustmentRepository,
) : UseCase<Int, Unit>() {
    override suspend fun run(params: Unit): Result<Int> {
        // A null reading turns into an AdjustParamException failure, so a successful result never
        // holds null, while a reading of 0 still succeeds.
        return asbAdjustmentRepository.getAheadTime()?.let { it.success() }
            ?: AdjustParamException("Couldn't read Ahead time from Device").failure()
    }
}
