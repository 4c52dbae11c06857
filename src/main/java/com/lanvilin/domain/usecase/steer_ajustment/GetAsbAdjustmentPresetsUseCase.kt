/*
 * Returns the ASB adjustment presets from ASBAdjustmentRepository, wrapped as a successful Result,
 * with no input needed.
 */
package com.lanvilin.domain.usecase.steer_ajustment

import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity
import com.lanvilin.domain.repository.ASBAdjustmentRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetAsbAdjustmentPresetsUseCase(
    private val asbAdjustmentRepository: ASBAdjustmentRepository
) : UseCase<List<ASBAdjustmentEntity>, Unit>() {
    override suspend fun run(params: Unit): Result<List<ASBAdjustmentEntity>> {
        // The list passes through unchanged, so an empty list is still a success; this method
        // builds no failure of its own.
        return Result.success(asbAdjustmentRepository.getASBAdjustmentPreset())
    }
}
