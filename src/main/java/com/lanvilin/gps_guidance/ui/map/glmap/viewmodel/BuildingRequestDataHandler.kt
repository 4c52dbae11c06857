/*
 * Turns a stream of pass-building events into UI state by writing to three shared state flows: the
 * field map state, the top bar state and the pass shift window state. Each event arriving from the
 * flow is matched by type and either updates the current A/B point step and its request URI,
 * changes the top bar message, copies pass shift side and distance, projects candidate passes onto
 * the map plane, or hands finished passes to a CompleteBuildingRequestDataHandler. The handler
 * keeps no state of its own, so whoever owns the flows sees every change straight away.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.CurrentBuildingData
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.EventData
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.util.GeodeticUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

class BuildingRequestDataHandler(
    private val state: MutableStateFlow<OpenGlFieldState>,
    private val topBarState: MutableStateFlow<TopBarState>,
    private val passShiftWindowState: MutableStateFlow<PassShiftWindowState>,
    private val onPassesSet: () -> Unit
) {
    /**
     * Collection is launched as a child of coroutineScope, and coroutineScope suspends until its
     * children finish, so this call returns only once the flow completes; a failed Result rethrows
     * in getOrThrow, cancels the collection and propagates out of this function.
     */
    suspend fun handleBuildingRequestData(flow: Flow<Result<CurrentBuildingData>>): Job = coroutineScope {
        flow.onEach {
            // A successful result with no event data is skipped without changing any state.
            val buildData = it.getOrThrow().result ?: return@onEach
            when (buildData) {
                is EventData.PointA -> {
                    state.value = state.value.copy(currentPoint = state.value.currentPoint.copy(point = ManualPointState.POINT_A, requestUri = buildData.uri))
                    topBarState.value = TopBarState.RecordingTopBarState(TopBarMessage.PointIsNeeded(ManualPointState.POINT_A))
                }
                is EventData.PointB -> {
                    // Once point B is requested the point step resets to NONE and the top bar is
                    // cleared.
                    state.value = state.value.copy(currentPoint = state.value.currentPoint.copy(point = ManualPointState.NONE, requestUri = buildData.uri))
                    topBarState.value = TopBarState.Empty
                }
                is EventData.EnablePointB -> {
                    // While manual point B is being recorded, enable events are ignored, so the
                    // manual step is not overwritten.
                    if (state.value.currentPoint.point == ManualPointState.MANUAL_POINT_B) return@onEach
                    if (buildData.distance < 0) return@onEach
                    state.value = state.value.copy(currentPoint = state.value.currentPoint.copy(point = if (buildData.isEnabled) ManualPointState.POINT_B else ManualPointState.NONE))
                    // When point B is not yet enabled, the remaining distance is shown truncated
                    // by toInt, e.g. 12.7 becomes 12.
                    topBarState.value = TopBarState.RecordingTopBarState(if (buildData.isEnabled) TopBarMessage.PointIsNeeded(ManualPointState.POINT_B) else TopBarMessage.DistanceMessage(buildData.distance.toInt()))
                }
                is EventData.ManualPointA -> {
                    state.value = state.value.copy(currentPoint = state.value.currentPoint.copy(point = ManualPointState.MANUAL_POINT_A, requestUri = buildData.uri))
                    topBarState.value = TopBarState.RecordingTopBarState(TopBarMessage.PointIsNeeded(ManualPointState.MANUAL_POINT_A))
                }
                is EventData.ManualPointB -> {
                    state.value = state.value.copy(currentPoint = state.value.currentPoint.copy(point = ManualPointState.MANUAL_POINT_B, requestUri = buildData.uri))
                    topBarState.value = TopBarState.RecordingTopBarState(TopBarMessage.PointIsNeeded(ManualPointState.MANUAL_POINT_B))
                }
                is EventData.CompletePasses -> {
                    // A new handler is built for each event, and it shares the same state flows
                    // and callback as this one.
                    val completeHandler = CompleteBuildingRequestDataHandler(state, topBarState, onPassesSet)
                    completeHandler.handleCompletePassRequest(buildData.passes)
                }
                is EventData.PassChanged -> {}
                is EventData.PassShiftValues -> {
                    // The pair carries the side first and the distance second.
                    passShiftWindowState.value = passShiftWindowState.value.copy(side = buildData.result.first, distance = buildData.result.second)
                }
                is EventData.PassShiftData -> {
                    passShiftWindowState.value = passShiftWindowState.value.copy(side = buildData.result.side, distance = buildData.result.distance)
                }
                is EventData.CandidatePasses -> {
                    val origin = state.value.originGeoPoint
                    val roughPassList = mutableListOf<RoutePass>()
                    // Only INNER candidates are projected; a missing INNER entry leaves the list
                    // empty, which still replaces the shown candidates.
                    buildData.passesCandidates[PassType.INNER]?.let { map ->
                        map.forEach { entry ->
                            val points = mutableListOf<Pair<Double, Double>>()
                            // If the route is null or the Cartesian conversion yields null, the
                            // pass is still added, but with no points.
                            entry.value.route?.let { geoPolyline ->
                                with(GeodeticUtils) { geoPolyline.toCartesian(origin) }?.let { polyline2d ->
                                    polyline2d.coordinates?.let { points.addAll(it.map { it.x to it.y })}
                                }
                            }
                            roughPassList.add(RoutePass(entry.key, points, PassType.INNER))
                        }
                    }
                    // The whole candidate list is replaced rather than merged with the previous
                    // one.
                    state.value = state.value.copy(routePassCandidates = roughPassList)
                }
                is EventData.PassesAreBuilding -> {
                    // A false value leaves the top bar as it is.
                    if (buildData.value) {
                        topBarState.value = TopBarState.RecordingTopBarState(TopBarMessage.PassesAreBuilding)
                    }
                }
                is EventData.ResetEvent -> {
                    state.update { it.copy(routePassCandidates = emptyList()) }
                }
            }
        }.launchIn(this)
    }
}
