/*
 * Deletes the given adjustment preset through the repository and passes its Int return value back
 * unchanged as a success; the repository decides what that number means.
 */
package com.lanvilin.domain.usecase.steer_ajustment

import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity
import com.lanvilin.domain.repository.ASBAdjustmentRepository
import com.lanvilin.domain.usecase.base.UseCase

class DeleteAdjustmentPresetUseCase(private val asbAdjustmentRepository: ASBAdjustmentRepository) :
    UseCase<Int, ASBAdjustmentEntity>() {
    override suspend fun run(params: ASBAdjustmentEntity): Result<Int> {
        return Result.success(asbAdjustmentRepository.deleteASBAdjustmentPreset(params))
    }
}
