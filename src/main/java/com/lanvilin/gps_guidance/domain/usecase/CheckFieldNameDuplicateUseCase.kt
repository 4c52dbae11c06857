/*
 * Asks the boundary-field repository whether a field name is duplicated and returns its Boolean
 * answer as a successful Result, with no failure branch of its own.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.BoundaryFieldRepository

class CheckFieldNameDuplicateUseCase(
    private val boundaryFieldRepository: BoundaryFieldRepository
) : UseCase<Boolean, String>() {

    override suspend fun run(params: String): Result<Boolean> {
        return boundaryFieldRepository.isFieldNameDuplicated(params).success()
    }
}
