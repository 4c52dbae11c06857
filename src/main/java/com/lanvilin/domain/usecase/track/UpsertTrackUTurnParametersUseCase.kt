/*
 * Inserts or updates U-turn parameters through the repository in a single call and returns its Int
 * result.
 */
package com.lanvilin.domain.usecase.track

import com.lanvilin.domain.entity.track.TrackUTurnParametersEntity
import com.lanvilin.domain.repository.track.TrackUTurnParametersRepository
import com.lanvilin.domain.usecase.base.UseCase

class UpsertTrackUTurnParametersUseCase(private val trackUTurnParametersRepository: TrackUTurnParametersRepository) :
    UseCase<Int, TrackUTurnParametersEntity>() {

    /**
     * The choice between insert and update is left to upsert, and this class does not check
     * params.
     */
    override suspend fun run(params: TrackUTurnParametersEntity): Result<Int> =
        trackUTurnParametersRepository.upsert(params)

}
