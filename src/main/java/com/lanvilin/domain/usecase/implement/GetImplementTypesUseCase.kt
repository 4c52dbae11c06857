/*
 * Lists the implement types for one operation type, and rejects a missing operation type before
 * the repository is queried.
 */
package com.lanvilin.domain.usecase.implement

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.implement.ImplementType
import com.lanvilin.domain.entity.implement.OperationType
import com.lanvilin.domain.repository.implement.ImplementTypeRepository
import com.lanvilin.domain.usecase.base.UseCase

class GetImplementTypesUseCase(
    private val implementTypeRepository: ImplementTypeRepository
) : UseCase<List<ImplementType>, OperationType?>() {

    override suspend fun run(params: OperationType?): Result<List<ImplementType>> {
        // A null params and a params whose id is null both take this branch, because the safe call
        // yields null in either case.
        if (params?.id == null) {
            return failure(NullPointerException())
        }
        // From here on, params and its id are known to be non-null.
        return success(implementTypeRepository.getImplementTypes(params))
    }

}
