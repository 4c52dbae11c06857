/*
 * Loads U-turn parameters for an Int key and returns the repository's Result unchanged.
 */
package com.lanvilin.domain.usecase.track

import com.lanvilin.domain.entity.track.TrackUTurnParametersEntity
import com.lanvilin.domain.repository.track.TrackUTurnParametersRepository
import com.lanvilin.domain.usecase.base.UseCase

class ReadTrackUTurnParametersUseCase(
    private val trackUTurnParametersRepository: TrackUTurnParametersRepository,
) : UseCase<TrackUTurnParametersEntity, Int>() {

    /**
     * A missing record is reported however read reports it, because no null check or default is
     * added here.
     */
    override suspend fun run(params: Int): Result<TrackUTurnParametersEntity> =
        trackUTurnParametersRepository.read(params)
}
