/*
 * Fetches the data of one field map layer by its integer layer id from FieldMapLayerRepository and
 * returns it wrapped by success.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.domain.repository.layer.FieldMapLayerRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetFieldLayerDataByIdUseCase(private val fieldMapLayerRepository: FieldMapLayerRepository): UseCase<FieldLayerData, Int>() {

    /**
     * The repository call is awaited directly, and its value is wrapped without any check.
     */
    override suspend fun run(params: Int): Result<FieldLayerData> {
        return success(fieldMapLayerRepository.loadFieldLayerDataByLayerId(params))
    }
}
