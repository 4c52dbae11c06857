package com.lanvilin.domain.usecase.headland

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.FieldHeadLandRepository
import com.lanvilin.domain.usecase.base.UseCase

/**
 * Delete a field headland by its ID
 *
 * @return Result.success() with Unit
 */
class DeleteHeadlandUseCase(
    private val headLandRepository: FieldHeadLandRepository
) :
    UseCase<Unit, Int>() {

    override suspend fun run(params: Int): Result<Unit> {
        // The parameter is the headland's own ID. Success is returned unless the repository call
        // throws.
        headLandRepository.deleteFieldHeadLand(params)
        return success(Unit)
    }
}
