/*
 * Deletes the headlands of one field, given the field ID as the Int parameter, through the
 * repository, then returns success with Unit.
 */
package com.lanvilin.domain.usecase.headland

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.FieldHeadLandRepository
import com.lanvilin.domain.usecase.base.UseCase

/**
 * Delete Headlands by Field ID
 *
 * @return Result.success() with Unit
 */
class DeleteHeadlandByFieldUseCase(
    private val headLandRepository: FieldHeadLandRepository
) :
    UseCase<Unit, Int>() {

    override suspend fun run(params: Int): Result<Unit> {
        // Runs before success is built, so a thrown error never reaches it.
        headLandRepository.deleteHeadLandByFieldId(params)
        return success(Unit)
    }
}
