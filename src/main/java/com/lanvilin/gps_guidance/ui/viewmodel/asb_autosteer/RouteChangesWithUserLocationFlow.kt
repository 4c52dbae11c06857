/*
 * Turns a flow of route-state Results into a flow of detected route states; each collect
 * re-collects the source, logging failures and skipping null states, so collectors never receive
 * errors.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentRouteUseCase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RouteChangesWithUserLocationFlow(
    private val source: Flow<Result<ObserveCurrentRouteUseCase.DetectedRouteState?>>
) : Flow<ObserveCurrentRouteUseCase.DetectedRouteState> {

    override suspend fun collect(
        collector: FlowCollector<ObserveCurrentRouteUseCase.DetectedRouteState>
    ) {
        source.collect(RouteChangesCollector(collector))
    }
}
