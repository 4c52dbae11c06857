/*
 * Saves the given point of interest through the repository and returns, wrapped as success, the
 * Int that savePoi hands back; its meaning is set by the repository.
 */
package com.lanvilin.gps_guidance.domain.usecase.poi

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.entity.PointOfInterestEntity
import com.lanvilin.gps_guidance.domain.repository.PoiRepository

class SavePoiPointUseCase(
    private val poiRepository: PoiRepository
) : UseCase<Int, PointOfInterestEntity>() {

    override suspend fun run(params: PointOfInterestEntity): Result<Int> = success(poiRepository.savePoi(params))
}
