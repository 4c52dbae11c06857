/*
 * Wraps the recent-routes favourite toggle as a use case and turns the repository's integer reply
 * into a Result.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.RecentRoutesRepository

class ChangeRouteFavouriteStatusUseCase(
    private val recentRoutesRepository: RecentRoutesRepository,
) : UseCase<Int?, Int>() {

    override suspend fun run(params: Int): Result<Int?> {
        val result = recentRoutesRepository.changeRouteFavouriteStatus(params)
        // -1 means the database update did not happen
        return if (result != -1) result.success() else {
            IllegalStateException("Couldn't change status in db").failure()
        }
    }
}
