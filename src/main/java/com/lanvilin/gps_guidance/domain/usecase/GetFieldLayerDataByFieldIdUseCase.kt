/*
 * Loads the map layer data for the field whose id is given as params from the field map layer
 * repository, and returns that list as a successful Result.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.domain.repository.layer.FieldMapLayerRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetFieldLayerDataByFieldIdUseCase(
    private val fieldMapLayerRepository: FieldMapLayerRepository
) : UseCase<List<FieldLayerData>, Int>() {

    override suspend fun run(params: Int): Result<List<FieldLayerData>> {
        return success(fieldMapLayerRepository.loadFieldLayersDataByFieldId(params))
    }
}
