/*
 * Sets or clears the favorite flag of one tram line, where the pair carries the Int identifying
 * the line first and the new flag second.
 */
package com.lanvilin.gps_guidance.domain.usecase.tramline

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.TramLineRepository

class UpdateTramLineFavoriteUseCase(
    private val tramLineRepository: TramLineRepository
) : UseCase<Unit, Pair<Int, Boolean>>() {
    override suspend fun run(params: Pair<Int, Boolean>): Result<Unit> {
        // This step does not check that the line exists; the result is success whenever the
        // repository call returns.
        tramLineRepository.setTramLineFavorite(params.first, params.second)
        return Unit.success()
    }
}
