/*
 * Asks the repository how many old tasks qualify for the given Long value and returns that count
 * inside a successful Result.
 */
package com.lanvilin.domain.usecase.task

import com.lanvilin.domain.repository.tasks.EasyStartTaskFlowRepository
import com.lanvilin.domain.usecase.base.UseCase

import kotlin.Result

/**
 * Get a count old tasks to convert them as Closed
 */
class GetTaskForDoneUseCase(
    private val easyStartTaskFlowRepository: EasyStartTaskFlowRepository
) : UseCase<Int, Long>() {
    override suspend fun run(params: Long): Result<Int> {
        // The Long params value is passed straight through, and its meaning is left to the
        // repository.
        val tasksForDone = easyStartTaskFlowRepository.getOldTaskForDoneCount(params)
        return Result.success(tasksForDone)
    }
}
