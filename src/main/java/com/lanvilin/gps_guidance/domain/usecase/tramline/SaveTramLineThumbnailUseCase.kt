/*
 * Generates and stores a thumbnail for the tram line identified by the Int parameter, then reports
 * success once the repository call returns.
 */
package com.lanvilin.gps_guidance.domain.usecase.tramline

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.TramLineRepository

class SaveTramLineThumbnailUseCase(
    private val tramLineRepository: TramLineRepository
) : UseCase<Unit, Int>() {
    override suspend fun run(params: Int): Result<Unit> {
        // Any value the repository returns is not used; only completion of the call matters here.
        tramLineRepository.generateAndSaveThumbnail(params)
        return Unit.success()
    }
}
