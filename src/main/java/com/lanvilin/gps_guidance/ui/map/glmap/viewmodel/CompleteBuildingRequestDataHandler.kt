/*
 * Turns finished pass-building results, given as route maps keyed by pass type and pass id, into
 * cartesian RoutePass lists and writes them into the shared map state. The multi-headland pattern
 * takes its own branch, which keeps the current point during an inner-pattern reset. Both branches
 * replace routePasses and set isInnerPassPresent, and they clear the top bar while recording.
 * onComplete runs only after the state has been written.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.map.glmap.view.DeviationBarState
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.util.GeodeticUtils
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import java.util.TreeMap

class CompleteBuildingRequestDataHandler(
    private val state: MutableStateFlow<OpenGlFieldState>,
    private val topBarState: MutableStateFlow<TopBarState>,
    private val onComplete: () -> Unit
) {
    suspend fun handleCompletePassRequest(
        passesRequest: HashMap<PassType, TreeMap<Int, RouteMapEntity>>,
    ) {
        coroutineScope {
            val pivot = state.value.originGeoPoint
            // Each TreeMap keeps passes in ascending id order within a type, but the order of the
            // types follows HashMap iteration. A pass with a null route becomes an empty
            // coordinate list.
            val passes = passesRequest.mapValues { TreeMap(it.value) }
                .flatMap { (type: PassType, passesMap) ->
                    passesMap.map { (passId, pass) ->
                        RoutePass(
                            passId,
                            // Pass route projected to cartesian coordinates as (x, y) pairs
                            pass.route
                                ?.let { with(GeodeticUtils) { it.toCartesian(pivot) } }
                                ?.coordinates
                                ?.map { it.x to it.y }
                                .orEmpty(),
                            type
                        )
                    }
                }

            // The early return skips the generic reset below, but onComplete must still be called
            // on this path.
            if (state.value.bottomBarState.pattern.navPattern == NavPattern.MULTI_HEADLAND) {
                handleCompleteMultiHeadlandRequest(passes)
                onComplete()
                return@coroutineScope
            }

            val value = state.value
            val deviationBarState = state.value.deviationBarState
            // The current point is reset to a fresh RoutePointsState because the pass set it
            // referred to has been replaced.
            val updatedState = value.copy(
                currentPoint = RoutePointsState(),
                routePasses = passes,
                deviationBarState = deviationBarState.copy(
                    isInnerPassPresent = passes.any { it.passType == PassType.INNER }
                )
            )
            state.update { updatedState }
            // isRecording is read after the update, so it reflects the state just written.
            if (state.value.isRecording) {
                topBarState.value = TopBarState.Empty
            }
            onComplete()
        }
    }

    private fun handleCompleteMultiHeadlandRequest(
        passes: List<RoutePass>
    ) {
        // An unchanged pass list skips the whole update, so the reset flag and the top bar are
        // left untouched too.
        if (state.value.routePasses == passes) return
        val isMhlResettingInnerPattern = state.value.multiHeadlandState.isResettingInnerPattern
        val isJustHeadlandsAndAdditionalRoutes =
            passes.none { it.passType == PassType.INNER }
        // During an inner-pattern reset the current point is kept; otherwise it is cleared.
        val currPoint = when {
            isMhlResettingInnerPattern -> state.value.currentPoint
            else -> RoutePointsState()
        }
        val value = state.value
        val deviationBarState = state.value.deviationBarState
        val updatedState = value.copy(
            currentPoint = currPoint,
            routePasses = passes,
            deviationBarState = deviationBarState.copy(
                isInnerPassPresent = passes.any { it.passType == PassType.INNER }
            ),
            multiHeadlandState = state.value.multiHeadlandState.copy(
                isResettingInnerPattern = false,
            )
        )
        state.update { updatedState }
        // With isRecording true, resetting true and an INNER pass present, the condition is false
        // and the top bar is kept; if only headlands remain, it is cleared.
        if (state.value.isRecording &&
            (!isMhlResettingInnerPattern || isJustHeadlandsAndAdditionalRoutes)
        ) {
            topBarState.value = TopBarState.Empty
        }
    }
}
