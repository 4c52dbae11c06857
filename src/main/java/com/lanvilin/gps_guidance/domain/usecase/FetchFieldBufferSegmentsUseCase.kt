/*
 * Wraps the repository's map of buffered track segment geometries for the integer params key in a
 * successful Result, and the LinkedHashMap keeps whatever entry order the repository built.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.TrackSegmentsRepository
import com.vividsolutions.jts.geom.MultiPolygon

class FetchFieldBufferSegmentsUseCase(
    private val trackSegmentsRepository: TrackSegmentsRepository
) : UseCase<LinkedHashMap<Int, MultiPolygon>, Int>() {
    override suspend fun run(params: Int): Result<LinkedHashMap<Int, MultiPolygon>> {
        return success(trackSegmentsRepository.getTrackSegmentsBuffers(params))
    }
}
