/*
 * Asks the repository for the points of interest matching the passed Int field value and wraps the
 * returned list, unchanged and unfiltered, in a success result.
 */
package com.lanvilin.gps_guidance.domain.usecase.poi

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.entity.PointOfInterestEntity
import com.lanvilin.gps_guidance.domain.repository.PoiRepository

class LoadPoiByFieldUseCase(
    private val poiRepository: PoiRepository
) : UseCase<List<PointOfInterestEntity>, Int>() {

    override suspend fun run(params: Int): Result<List<PointOfInterestEntity>> = success(poiRepository.loadPoiByField(params))
}
