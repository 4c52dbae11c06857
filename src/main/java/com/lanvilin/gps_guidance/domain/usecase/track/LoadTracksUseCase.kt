/*
 * Loads track entities for a task and field from the repository, passes on the request's sort
 * direction flag, and wraps the returned list in success.
 */
package com.lanvilin.gps_guidance.domain.usecase.track

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.TrackRequestEntity
import com.lanvilin.gps_guidance.domain.repository.TrackEntityRepository
import com.alvorix.lanvilin.db.entity.TrackEntity

class LoadTracksUseCase(private val trackEntityRepository: TrackEntityRepository) :
    UseCase<List<TrackEntity>, TrackRequestEntity>() {

    /**
     * Only taskId, fieldId and isSortDataAscending are read from the request. The list comes back
     * in the repository's order for that flag.
     */
    override suspend fun run(params: TrackRequestEntity): Result<List<TrackEntity>> =
        success(
            trackEntityRepository.getTrackWithOperation(
                params.taskId,
                params.fieldId,
                params.isSortDataAscending
            )
        )
}
