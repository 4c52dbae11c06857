/*
 * Wraps the repository's task-movement date, a Long, in a Result through the success extension;
 * run takes no input and adds no failure case of its own.
 */
package com.lanvilin.domain.usecase.task

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.tasks.EasyStartTaskFlowRepository
import com.lanvilin.domain.usecase.base.UseCase

import kotlin.Result

class GetDateForTaskMovementUseCase(
    private val easyStartTaskFlowRepository: EasyStartTaskFlowRepository
) : UseCase<Long, Unit>() {
    override suspend fun run(params: Unit): Result<Long> {
        return easyStartTaskFlowRepository.getDateForTaskMovement().success()
    }
}
