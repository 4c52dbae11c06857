/*
 * Marks old tasks as done through the repository for the given Long value and reports Unit on
 * completion.
 */
package com.lanvilin.domain.usecase.task

import com.lanvilin.domain.repository.tasks.EasyStartTaskFlowRepository
import com.lanvilin.domain.usecase.base.UseCase

import kotlin.Result

/**
 * Set old tasks like Closed
 */
class SetTaskAsDoneUseCase(
    private val easyStartTaskFlowRepository: EasyStartTaskFlowRepository
) : UseCase<Unit, Long>() {
    override suspend fun run(params: Long): Result<Unit> {
        easyStartTaskFlowRepository.setOldTaskAsDone(params)
        // Success is reported whenever setOldTaskAsDone returns normally; this run never builds a
        // failure itself.
        return Result.success(Unit)
    }
}
