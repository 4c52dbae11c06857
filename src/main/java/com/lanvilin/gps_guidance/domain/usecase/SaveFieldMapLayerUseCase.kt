/*
 * Inserts one FieldLayerData record through the field map layer repository and returns the String
 * the repository gives back as a successful Result.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.domain.repository.layer.FieldMapLayerRepository
import com.lanvilin.domain.usecase.base.UseCase

class SaveFieldMapLayerUseCase(
    private val fieldMapLayerRepository: FieldMapLayerRepository
) : UseCase<String, FieldLayerData>() {

    override suspend fun run(params: FieldLayerData): Result<String> {
        return fieldMapLayerRepository.insertFieldLayerData(params).success()
    }
}
