/*
 * Hands a list of RouteMapEntity rows to the repository to store as a tram line route map,
 * returning Unit success after the call returns.
 */
package com.lanvilin.gps_guidance.domain.usecase.tramline

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.TramLineRepository
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity

class SaveTramRouteMapUseCase(
    private val tramLineRepository: TramLineRepository
) : UseCase<Unit, List<RouteMapEntity>>() {
    override suspend fun run(params: List<RouteMapEntity>): Result<Unit> {
        // The list is passed through as given, with no filtering or empty check, so an empty list
        // also reaches the repository.
        tramLineRepository.saveTramLineRouteMap(params)
        return Unit.success()
    }
}
