/*
 * Sends an ahead time value to the device through the ASB adjustment repository and wraps the
 * reply in a Result.
 */
package com.lanvilin.domain.usecase.steer_ajustment

import com.lanvilin.domain.common.exceptions.AdjustParamException
import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.ASBAdjustmentRepository
import com.lanvilin.domain.usecase.base.UseCase

class SetAheadTimeUseCase constructor(
    private val asbAdjustmentRepository: ASBAdjustmentRepository
) : UseCase<Int, Int>() {

    /**
     * A null reply becomes an AdjustParamException failure rather than a thrown error.
     */
    override suspend fun run(params: Int): Result<Int> =
        asbAdjustmentRepository.setAheadTime(params)?.success()
            ?: AdjustParamException("Couldn't set Ahead time to Device").failure()
}
