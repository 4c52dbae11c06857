/*
 * Saves a route as a new entry or renames an existing one, depending on routeId. Either branch
 * returns the repository's Int as a success.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.RecentRoutesRepository
import com.lanvilin.gps_guidance.domain.usecase.domain_entity.RouteDomainEntity

class SaveOrUpdateRouteEntityUseCase(
    private val recentRoutesRepository: RecentRoutesRepository
) :
    UseCase<Int, RouteDomainEntity>() {

    override suspend fun run(routeEntityInfo: RouteDomainEntity): Result<Int> {
        // A routeId of -1 takes the new-route path, which sends the name, AB points, coordinates
        // and field id.
        return if (routeEntityInfo.routeId == -1) {
            with(routeEntityInfo) {
                recentRoutesRepository.saveNewRoute(
                    routeName,
                    abPoints,
                    routeCoordinates,
                    fieldId
                ).success()
            }
        } else {
            // Any other id only updates the name, so points, coordinates and field id are not
            // written in this branch.
            with(routeEntityInfo) {
                recentRoutesRepository.updateRouteName(routeName, routeId).success()
            }
        }
    }
}
