/*
 * Fetches the section control matrix file string for one integer id from the repository. A null
 * from the repository is still returned as success.
 */
package com.lanvilin.gps_guidance.domain.usecase.track

import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.TrackEntityRepository

class LoadTrackSectionMatrixFileUseCase(private val trackEntityRepository: TrackEntityRepository) : UseCase<String?, Int>() {
    override suspend fun run(params: Int): Result<String?> =
        Result.success(trackEntityRepository.getTrackSectionControlMatrixFile(params))
}
