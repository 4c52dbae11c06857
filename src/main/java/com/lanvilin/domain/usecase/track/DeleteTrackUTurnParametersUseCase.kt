/*
 * Deletes one stored U-turn parameters entity through the repository and returns the repository's
 * Int result unchanged.
 */
package com.lanvilin.domain.usecase.track

import com.lanvilin.domain.entity.track.TrackUTurnParametersEntity
import com.lanvilin.domain.repository.track.TrackUTurnParametersRepository
import com.lanvilin.domain.usecase.base.UseCase

class DeleteTrackUTurnParametersUseCase(private val trackUTurnParametersRepository: TrackUTurnParametersRepository) :
    UseCase<Int, TrackUTurnParametersEntity>() {

    /**
     * Any failure comes from the repository's own Result, with nothing wrapped or retried here.
     */
    override suspend fun run(params: TrackUTurnParametersEntity): Result<Int> =
        trackUTurnParametersRepository.delete(params)

}
