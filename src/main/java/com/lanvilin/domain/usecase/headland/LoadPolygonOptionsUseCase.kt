/*
 * Fetches the field data for one field id from the headland repository.
 */
package com.lanvilin.domain.usecase.headland

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.headland.FieldData
import com.lanvilin.domain.repository.FieldHeadLandRepository
import com.lanvilin.domain.usecase.base.UseCase

class LoadPolygonOptionsUseCase(
    private val headLandRepository: FieldHeadLandRepository
) : UseCase<FieldData, Int>() {

    /**
     * The id is not checked; whatever the repository returns becomes a successful Result.
     */
    override suspend fun run(params: Int): Result<FieldData> =
        success(headLandRepository.obtainFieldData(params))

}
