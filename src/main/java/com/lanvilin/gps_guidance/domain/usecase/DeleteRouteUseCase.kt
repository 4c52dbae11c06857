/*
 * Deletes a recent route by id and reports success once the repository call returns; this method
 * does not catch exceptions from the repository.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.RecentRoutesRepository

class DeleteRouteUseCase(
    private val recentRoutesRepository: RecentRoutesRepository,
) : UseCase<Unit, Int>() {

    override suspend fun run(params: Int): Result<Unit> {
        recentRoutesRepository.deleteRouteById(params)
        return Unit.success()
    }
}
