/*
 * Fetches the ASB adjustment presets the repository returns and passes that list unchanged as a
 * successful Result; params is Unit, so callers supply no input.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity
import com.lanvilin.domain.repository.ASBAdjustmentRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetAllPresetsUseCase(
    private val repository: ASBAdjustmentRepository,
) : UseCase<List<ASBAdjustmentEntity>, Unit>() {
    override suspend fun run(params: Unit): Result<List<ASBAdjustmentEntity>> =
        success(repository.getASBAdjustmentPreset())
}
