/*
 * Strips the Result wrapper from detected-route updates by routing each collect through
 * RouteChangesCollector, so failures are logged and skipped.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentRouteUseCase.DetectedRouteState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RouteChangesFlow(private val source: Flow<Result<DetectedRouteState>>) : Flow<DetectedRouteState> {

    override suspend fun collect(collector: FlowCollector<DetectedRouteState>) =
        source.collect(RouteChangesCollector(collector))
}
