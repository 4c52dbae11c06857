/*
 * Wraps the repository's ASB adjustment upsert as a use case and returns its Int result inside a
 * successful Result.
 */
package com.lanvilin.domain.usecase.steer_ajustment

import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity
import com.lanvilin.domain.repository.ASBAdjustmentRepository
import com.lanvilin.domain.usecase.base.UseCase

class UpsertAsbAdjustmentUseCase(
    private val asbAdjustmentRepository: ASBAdjustmentRepository
) : UseCase<Int, ASBAdjustmentEntity>() {

    override suspend fun run(params: ASBAdjustmentEntity): Result<Int> {
        // No failure Result is built here, so an exception from the repository leaves run
        // uncaught.
        return Result.success(asbAdjustmentRepository.upsertASBAdjustment(params))
    }
}
