/*
 * Loads a field's geometry data from FieldRepository for one integer id and wraps it by success.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.headland.FieldData
import com.lanvilin.domain.repository.FieldRepository
import com.lanvilin.domain.usecase.base.UseCase

class LoadFieldGeomUseCase(private val fieldRepository: FieldRepository) : UseCase<FieldData, Int>() {

    /**
     * The override names its parameter fieldAndTrackId, and that one Int goes straight to
     * obtainFieldData.
     */
    override suspend fun run(fieldAndTrackId: Int): Result<FieldData> {
        return success(fieldRepository.obtainFieldData(fieldAndTrackId))
    }

}
