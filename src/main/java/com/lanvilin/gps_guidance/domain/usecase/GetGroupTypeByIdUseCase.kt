/*
 * Resolves a group id to its handbook category through BoundaryFieldRepository and wraps the
 * lookup result, which may be null, in success.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.BoundaryFieldRepository
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity

/**
 * [params] means groupID
 */
class GetGroupTypeByIdUseCase(val boundaryFieldRepository: BoundaryFieldRepository) : UseCase<HandbookCategoryEntity?, Int>() {

    /**
     * A null lookup stays a success that carries null, so callers must handle the missing case
     * themselves.
     */
    override suspend fun run(params: Int): Result<HandbookCategoryEntity?> {
        return success(boundaryFieldRepository.getGroupEntityById(params))
    }

}
