/*
 * Loads one operation type by id and throws NoSuchElementException when the repository returns
 * null.
 */
package com.lanvilin.domain.usecase.implement

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.implement.OperationType
import com.lanvilin.domain.repository.implement.ImplementTypeRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetOperationTypeByIdUseCase(
    private val implementTypeRepository: ImplementTypeRepository
) : UseCase<OperationType, Int>() {

    /**
     * The message names the id, so id 3 gives "No operation type 3".
     */
    override suspend fun run(params: Int): Result<OperationType> =
        success(implementTypeRepository.getOperationTypeById(params) ?: throw NoSuchElementException("No operation type $params"))

}
