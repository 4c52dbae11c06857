/*
 * Loads the tram line tied to a route into the view model. On success it names the temporary
 * route, publishes the tram line, turns off U-turns and starts map loading; on failure it only
 * publishes the temporary route.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import com.lanvilin.gps_guidance.domain.entity.track_params_entities.RouteParam
import com.lanvilin.gps_guidance.domain.usecase.tramline.TramLineLoadType
import com.lanvilin.gps_guidance.domain.usecase.tramline.TramLineNavigationParam
import com.alvorix.lanvilin.db.entity.routes.RouteEntity

import kotlinx.coroutines.flow.update

internal class RouteTramLineLoader(
    private val model: TrackParamsViewModel,
    private val tempRouteEntity: RouteEntity,
    private val entity: RouteEntity,
    private val tramLineId: Int
) {
    suspend fun load() {
        model.tramLineUseCase.invoke(
            TramLineNavigationParam(
                tramLineLoadType = TramLineLoadType.BY_ROUTE,
                id = tempRouteEntity.foId
            )
        ).onSuccess { tm ->
            tempRouteEntity.tramLineName = tm.tramLine.name
            // tramLineName is always set, but the route takes that name only when regular lines
            // exist.
            if (tm.hasRegularLines) tempRouteEntity.name = tm.tramLine.name
            model.tramLine.postValue(tm.tramLine)
            // copy keeps the other U-turn settings and changes only isEnabled.
            model.uTurnParameters.update { it.copy(isEnabled = false) }
            // Maps load for entity, not tempRouteEntity, and tramLineId is passed through
            // unchanged.
            model.loadAndTramLineAndRouteMaps(
                entity,
                true,
                tramLineId
            )
        }.onFailure {
            // No tram line is posted and no maps load here.
            model._route.postValue(RouteParam(tempRouteEntity))
        }
    }
}
