/*
 * Passes a list of integer ids to the repository's loadTrackSectionControlMatrixFile and wraps the
 * returned Boolean in a success Result.
 */
package com.lanvilin.gps_guidance.domain.usecase.track

import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.TrackEntityRepository

class LoadSectionMatrixFilesUseCase(private val trackEntityRepository: TrackEntityRepository) : UseCase<Boolean, List<Int>>() {
    override suspend fun run(params: List<Int>): Result<Boolean> =
        Result.success(trackEntityRepository.loadTrackSectionControlMatrixFile(params))
}
