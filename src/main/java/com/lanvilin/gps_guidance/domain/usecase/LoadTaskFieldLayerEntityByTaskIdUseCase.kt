/*
 * Fetches the task field layer entities the repository returns for one task id and wraps that list
 * as a successful Result for callers of the UseCase base.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.layer.TaskFieldLayerEntity
import com.lanvilin.domain.repository.layer.FieldMapLayerRepository
import com.lanvilin.domain.usecase.base.UseCase

class LoadTaskFieldLayerEntityByTaskIdUseCase(
    private val fieldMapLayerRepository: FieldMapLayerRepository
) : UseCase<List<TaskFieldLayerEntity>, Int>() {
    override suspend fun run(taskId: Int): Result<List<TaskFieldLayerEntity>> {
        return fieldMapLayerRepository.loadTaskFieldLayersByTask(taskId).success()
    }
}
