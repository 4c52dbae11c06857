/*
 * Fetches the list of operation types from the implement type repository and returns it as a
 * successful result, taking no input parameters.
 */
package com.lanvilin.domain.usecase.implement

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.implement.OperationType
import com.lanvilin.domain.repository.implement.ImplementTypeRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetOperationTypesUseCase(private val implementTypeRepository: ImplementTypeRepository) : UseCase<List<OperationType>, Unit>() {
    override suspend fun run(params: Unit): Result<List<OperationType>> {
        // The repository returns a plain list rather than a Result, so it is wrapped with success
        // here; an empty list is still reported as success.
        return success(implementTypeRepository.getOperationTypes())
    }
}
