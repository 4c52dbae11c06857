/*
 * Forwards a segment type to the steering state repository and returns that repository's own
 * Result as is, so success and failure come from there.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.AsbSteeringStateRepository
import com.selrivel.selrivel_sdk.model.SegmentType

class SetSegmentTypeUseCase(
    private val asbSteeringStateRepository: AsbSteeringStateRepository
): UseCase<SegmentType, SegmentType>() {
    override suspend fun run(params: SegmentType): Result<SegmentType> =
        asbSteeringStateRepository.putSegmentType(params)
}
