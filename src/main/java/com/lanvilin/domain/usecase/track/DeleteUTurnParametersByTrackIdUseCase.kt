/*
 * Removes the U-turn parameters tied to a track id and returns the repository's Int result.
 */
package com.lanvilin.domain.usecase.track

import com.lanvilin.domain.repository.track.TrackUTurnParametersRepository
import com.lanvilin.domain.usecase.base.UseCase

class DeleteUTurnParametersByTrackIdUseCase(private val trackUTurnParametersRepository: TrackUTurnParametersRepository) :
    UseCase<Int, Int>() {

    /**
     * Kotlin matches overrides by position, so naming the parameter trackId here is allowed.
     */
    override suspend fun run(trackId: Int): Result<Int> =
        trackUTurnParametersRepository.deleteByTrackId(trackId)

}
