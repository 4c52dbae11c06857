/*
 * Writes one headland through the repository's upsert call and reports the Int that call returns.
 */
package com.lanvilin.domain.usecase.headland

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.repository.FieldHeadLandRepository
import com.lanvilin.domain.usecase.base.UseCase

class SaveHeadLandUseCase(
        private val headLandRepository: FieldHeadLandRepository
) : UseCase<Int, FieldHeadLand>() {

    /**
     * The Int from upsertFieldHeadLand is passed on unchanged as the success value.
     */
    override suspend fun run(params: FieldHeadLand): Result<Int> =
            success(headLandRepository.upsertFieldHeadLand(params))
}
