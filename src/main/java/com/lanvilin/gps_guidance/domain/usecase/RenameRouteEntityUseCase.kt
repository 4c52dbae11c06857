/*
 * Renames a stored recent route, where the pair carries the new name first and the route id
 * second.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.RecentRoutesRepository

class RenameRouteEntityUseCase(
    private val recentRoutesRepository: RecentRoutesRepository
) : UseCase<Int, Pair<String, Int>>() {

    override suspend fun run(entityInfo: Pair<String, Int>): Result<Int> {
        // The repository's returned Int is passed through unchanged as the success value.
        val result = recentRoutesRepository.updateRouteName(entityInfo.first, entityInfo.second)
        return result.success()
    }
}
