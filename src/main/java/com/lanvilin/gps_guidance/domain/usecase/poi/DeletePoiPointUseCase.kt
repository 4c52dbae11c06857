/*
 * Hands the passed Int to the repository's delete call, then reports success with no payload once
 * that call returns, whether or not anything matched.
 */
package com.lanvilin.gps_guidance.domain.usecase.poi

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.PoiRepository

class DeletePoiPointUseCase(
    private val poiRepository: PoiRepository
) : UseCase<Unit, Int>() {

    override suspend fun run(params: Int): Result<Unit> {
        poiRepository.deletePoi(params)

        return success(Unit)
    }
}
