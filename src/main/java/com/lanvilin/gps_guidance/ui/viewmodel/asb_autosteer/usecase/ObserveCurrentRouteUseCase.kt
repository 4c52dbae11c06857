/*
 * Merges the user's position, the navigation pass route and the implement pass into a stream of
 * DetectedRouteState results, using the implement line as the route unless it equals
 * PassBuilder.EMPTY_LINE. combine emits nothing until all three sources have produced a value,
 * then emits again on each new value from any of them.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.FlowUseCase
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.rx2.asFlow

class ObserveCurrentRouteUseCase : FlowUseCase<ObserveCurrentRouteUseCase.DetectedRouteState, Unit>() {

    data class DetectedRouteState(
        val currentUserLocation: Coordinate,
        val currentRoute: LineString
    )

    override fun createFlow(params: Unit): Flow<Result<DetectedRouteState>> {
        /**
         * sample(200) passes on at most the latest point per 200 ms window, limiting how often the
         * state is rebuilt.
         */
        val locationFlow = DataHub.observeCurrentPointData()
            .asFlow()
            .sample(200)
            .map { SpatialUtils.toCoordinate(it.point) }

        /**
         * Passes with a null route are skipped, so the combined stream stays silent until a route
         * exists; consecutive equal routes are dropped.
         */
        val currentRouteFlow = DataHub.observeCurrentNavigationPass().asFlow()
            .mapNotNull { it.route }
            .distinctUntilChanged()

        val currentImplementLineFlow = DataHub.observeImplementPass().asFlow()
            .distinctUntilChanged()

        return combine(
            locationFlow,
            currentRouteFlow,
            currentImplementLineFlow
        ) { location, currentRoute, implementRoute ->

            // The implement line takes precedence over the navigation route unless it is empty
            val resolvedRoute = if (implementRoute != PassBuilder.EMPTY_LINE) implementRoute else currentRoute
            DetectedRouteState(
                currentUserLocation = location,
                currentRoute = resolvedRoute
            ).success()
        }
    }
}
