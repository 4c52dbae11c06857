/*
 * Fetches one saved route by its route id from RecentRoutesRepository and returns it wrapped by
 * success, possibly null.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.RecentRoutesRepository
import com.alvorix.lanvilin.db.entity.routes.RouteEntity

/**
 * [params] means RouteId
 */
class GetRouteByIdUseCase(private val recentRoutesRepository: RecentRoutesRepository): UseCase<RouteEntity?, Int>() {

    /**
     * A null route is not turned into a failure, so callers must check the value.
     */
    override suspend fun run(params: Int): Result<RouteEntity?> {
        return success(recentRoutesRepository.getRecentRouteByID(params))
    }

}
