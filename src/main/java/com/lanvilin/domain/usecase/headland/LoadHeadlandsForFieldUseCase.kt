/*
 * Looks up the headlands of one field by passing the field id straight to the repository.
 */
package com.lanvilin.domain.usecase.headland

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.repository.FieldHeadLandRepository
import com.lanvilin.domain.usecase.base.UseCase

class LoadHeadlandsForFieldUseCase(
    private val headLandRepository: FieldHeadLandRepository
) : UseCase<List<FieldHeadLand>, Int>() {

    /**
     * params is the field id; the repository's list is wrapped as success, even when it is empty.
     */
    override suspend fun run(params: Int): Result<List<FieldHeadLand>> =
        success(headLandRepository.getHeadLandsByFieldId(params))

}
