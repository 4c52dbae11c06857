/*
 * Looks up the map layers attached to a field, given the field's integer id, and returns the
 * repository's list wrapped by success.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.domain.repository.layer.FieldMapLayerRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetFieldMapLayersByFieldIdUseCase(private val fieldMapLayerRepository: FieldMapLayerRepository): UseCase<List<FieldMapLayerEntity>, Int>() {
    /**
     * An empty list from the repository passes through unchanged.
     */
    override suspend fun run(params: Int): Result<List<FieldMapLayerEntity>> {
        return success(fieldMapLayerRepository.getFieldLayers(params))
    }
}
