/*
 * Writes a changed field map layer through the layer repository and reports the integer it returns
 * as a successful Result.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.domain.repository.layer.FieldMapLayerRepository
import com.lanvilin.domain.usecase.base.UseCase

class UpdateFieldMapLayerUseCase(
    private val fieldMapLayerRepository: FieldMapLayerRepository
) : UseCase<Int, FieldMapLayerEntity>() {

    override suspend fun run(params: FieldMapLayerEntity): Result<Int> {
       // Wrapped with the imported success helper rather than with Result.success directly.
       return success(fieldMapLayerRepository.updateFieldLayerEntity(params))
    }
}
