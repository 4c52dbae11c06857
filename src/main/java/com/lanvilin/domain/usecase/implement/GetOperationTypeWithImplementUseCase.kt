/*
 * Takes no input and returns the repository's map from operation types to their lists of implement
 * types.
 */
package com.lanvilin.domain.usecase.implement

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.implement.ImplementType
import com.lanvilin.domain.entity.implement.OperationType
import com.lanvilin.domain.repository.implement.ImplementTypeRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetOperationTypeWithImplementUseCase(
    private val implementTypeRepository: ImplementTypeRepository
) : UseCase<Map<OperationType,List<ImplementType>>, Unit>() {

    /**
     * The Unit params carries nothing, and the map is wrapped as success unchanged, with no
     * grouping or sorting done here.
     */
    override suspend fun run(params: Unit): Result<Map<OperationType,List<ImplementType>>> =
            success(implementTypeRepository.getImplementTypeByOperationType())

}
