/*
 * Persists a TramLine through the repository and wraps the Int it returns in a successful Result.
 */
package com.lanvilin.gps_guidance.domain.usecase.tramline

import com.lanvilin.datastore.model.track.TramLine
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.TramLineRepository

class SaveTramLineUseCase(
    private val tramLineRepository: TramLineRepository
) : UseCase<Int, TramLine>() {
    override suspend fun run(params: TramLine): Result<Int> {
        // The Int from save is passed on unchanged, and the repository decides what it represents.
        return tramLineRepository.save(params).success()
    }
}
