/*
 * Writes the given track entity back through the repository's updateTrack and returns success with
 * Unit once that call returns. No failure Result is built here.
 */
package com.lanvilin.gps_guidance.domain.usecase.track

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.TrackEntityRepository
import com.alvorix.lanvilin.db.entity.TrackEntity

class UpdateTrackEntityUseCase(private val trackEntityRepository: TrackEntityRepository) : UseCase<Unit, TrackEntity>() {

    override suspend fun run(params: TrackEntity): Result<Unit> {
        trackEntityRepository.updateTrack(params)
        return success(Unit)
    }
}
