/*
 * Loads a list of saved routes from RecentRoutesRepository for one integer argument and returns it
 * wrapped by success.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.RecentRoutesRepository
import com.lanvilin.task_manager.routes.model.SavedRoute

class LoadRecentRoutesUseCase(private val recentRoutesRepository: RecentRoutesRepository): UseCase<List<SavedRoute>, Int>() {

    /**
     * params is passed unchanged to loadRecentRoutes, which decides what it means.
     */
    override suspend fun run(params: Int): Result<List<SavedRoute>> {
        return success(recentRoutesRepository.loadRecentRoutes(params))
    }

}
