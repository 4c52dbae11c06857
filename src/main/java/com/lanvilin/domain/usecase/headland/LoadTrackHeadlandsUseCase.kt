/*
 * Looks up headlands by track id rather than field id, using the same repository type as the field
 * lookup.
 */
package com.lanvilin.domain.usecase.headland

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.repository.FieldHeadLandRepository
import com.lanvilin.domain.usecase.base.UseCase

class LoadTrackHeadlandsUseCase(
    private val headLandRepository: FieldHeadLandRepository
) : UseCase<List<FieldHeadLand>, Int>() {

    /**
     * The returned list is wrapped as success without filtering.
     */
    override suspend fun run(params: Int): Result<List<FieldHeadLand>> =
        success(headLandRepository.getHeadlandsByTrackId(params))

}
