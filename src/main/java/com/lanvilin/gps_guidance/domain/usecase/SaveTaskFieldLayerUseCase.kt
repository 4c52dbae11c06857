/*
 * Saves a single TaskFieldLayerEntity through the field map layer repository and returns the Int
 * the repository produces, wrapped as a successful Result.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.layer.TaskFieldLayerEntity
import com.lanvilin.domain.repository.layer.FieldMapLayerRepository
import com.lanvilin.domain.usecase.base.UseCase

class SaveTaskFieldLayerUseCase(
    private val fieldMapLayerRepository: FieldMapLayerRepository
) : UseCase<Int, TaskFieldLayerEntity>() {
    override suspend fun run(layer: TaskFieldLayerEntity): Result<Int> {
        return fieldMapLayerRepository.saveTaskFieldLayer(layer).success()
    }
}
