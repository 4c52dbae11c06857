/*
 * Deletes the track with the given integer id through the repository and then reports success with
 * Unit.
 */
package com.lanvilin.gps_guidance.domain.usecase.track

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.TrackEntityRepository

class DeleteTrackEntityUseCase(private val trackEntityRepository: TrackEntityRepository) : UseCase<Unit, Int>() {

    override suspend fun run(params: Int): Result<Unit> {
        trackEntityRepository.deleteTrack(params)
        // A failure Result is never built here, so success is returned whenever deleteTrack
        // returns.
        return success(Unit)
    }
}
