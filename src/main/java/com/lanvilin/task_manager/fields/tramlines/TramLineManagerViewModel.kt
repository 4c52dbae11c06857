/*
 * Loads a field's route from a track id or a route id in saved state and lets the user lay out
 * tram lines on it: which passes become tram lines, how far they are shifted sideways, their
 * colour and name, and finally saves them. All screen data lives in one immutable
 * TramLineManagerState that each step replaces with a copy, while one-off results such as a
 * finished save go to the UI through an event channel. Changing the start line or skip count first
 * resets every path to its route-map geometry, then recomputes the tram-line indices, then
 * reapplies any non-zero offset. Offsets are computed by a TramLinePassShifter on the IO
 * dispatcher, and a newer offset cancels the shift still running.
 */
package com.lanvilin.task_manager.fields.tramlines

import android.graphics.Color
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.datastore.model.track.TramLine
import com.lanvilin.gps_guidance.domain.usecase.tramline.FetchRouteMapForTramLineUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.FieldTramLine
import com.lanvilin.gps_guidance.domain.usecase.tramline.LoadTramLineByRouteIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.SaveTramLineThumbnailUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.SaveTramLineUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.SaveTramRouteMapUseCase
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.PassShifterCallback
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.TramLinePassShifter
import com.lanvilin.passbuilder.pass_builder.ExceptionEvent
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.lanvilin.task_manager.utils.toLatLongList
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.vividsolutions.jts.geom.LineString
import java.util.TreeMap
import kotlin.coroutines.resume
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Loading starts in init, so the state stays EMPTY until the launched fetch finishes and
 * displayRouteField replaces it.
 */
class TramLineManagerViewModel(
    private val fetchRouteForTramLineUseCase: FetchRouteMapForTramLineUseCase,
    private val loadTramLineByRouteIdUseCase: LoadTramLineByRouteIdUseCase,
    private val saveTramLineUseCase: SaveTramLineUseCase,
    private val saveTramRouteMapUseCase: SaveTramRouteMapUseCase,
    private val saveTramLineThumbnailUseCase: SaveTramLineThumbnailUseCase,
    state: SavedStateHandle
) : ViewModel() {

    private val _viewState: MutableStateFlow<TramLineManagerState> =
        MutableStateFlow(TramLineManagerState.EMPTY)
    /**
     * With UNLIMITED capacity, trySend does not fail for lack of room while the channel is open,
     * and receiveAsFlow hands each event to only one collector.
     */
    private val uiEventChanel = Channel<TramlineEvents>(Channel.UNLIMITED)
    val uiEventChanelFlow = uiEventChanel.receiveAsFlow()
    val viewState: StateFlow<TramLineManagerState> = _viewState

    /**
     * Keeps the latest shift coroutine so that changeOffset can cancel it before starting another.
     */
    private var offsetChangeJob: Job? = null

    init {
        fetchAndDisplayRouteField(state)
    }

    private fun fetchAndDisplayRouteField(state: SavedStateHandle) {
        // A track id wins when both ids are present; with neither, or when a use case fails, the
        // exception is thrown inside the launched coroutine.
        val trackId = state.get<Int?>("track_id_extra_key")
        val routeId = state.get<Int?>("route_id_extra_key")
        viewModelScope.launch {
            val routeField = when {
                trackId != null -> fetchRouteForTramLineUseCase(trackId).getOrThrow()
                routeId != null -> loadTramLineByRouteIdUseCase(routeId).getOrThrow()
                else -> throw IllegalArgumentException("TrackId or RouteId must be provided")
            }
            displayRouteField(routeField)
        }
    }

    /**
     * A stored tram line restores its saved layout; otherwise a fresh layout covers every pass
     * from the lowest to the highest pass index.
     */
    private fun displayRouteField(it: FieldTramLine) {
        val tramLine = it.tramLine
        if (tramLine != null) {
            setExistingTramLineState(tramLine, it.route)
        } else {
            // first() throws on an empty route map; for pass indices 3, 0, 7 this gives from = 0
            // and to = 7.
            var from = it.route.routeMap.first().passIndex
            it.route.routeMap.forEach { routeMapEntity ->
                if (from > routeMapEntity.passIndex) from = routeMapEntity.passIndex
            }
            var to = it.route.routeMap.first().passIndex
            it.route.routeMap.forEach { routeMapEntity ->
                if (to < routeMapEntity.passIndex) to = routeMapEntity.passIndex
            }
            // Start line and skip count come from the current state, which at load time still
            // holds the EMPTY defaults.
            val indices = calculateTramLineIndices(
                viewState.value.startLineIndex,
                from..to,
                viewState.value.skipLineNumber
            )
            updateViewState(
                it,
                from,
                to,
                indices
            )
        }
    }

    /**
     * Every route-map pass counts as a tram-line index, but only TRAM_LINE passes are drawn;
     * pathIndices, baseRoute and implementWidth keep whatever the current state holds.
     */
    private fun setExistingTramLineState(tramLine: TramLine, route: RouteEntity) {
        _viewState.value = viewState.value.copy(
            route = route,
            name = tramLine.name,
            perimeter = route.perimeter,
            fieldPerimeter = route.perimeter.coordinates.map { LatLng(it.y, it.x) },
            tramLineIndices = route.routeMap.map { it.passIndex },
            color = Color.parseColor(tramLine.tramLineColor),
            paths = route.routeMap.filter { it.passUseType == "TRAM_LINE" }.map {
                Pair(
                    it.passIndex,
                    it.route!!.coordinates.toLatLongList()
                )
            },
            existing = true
        )
    }

    /**
     * Builds a new layout in which every route-map pass is drawn, maxLinesNumber equals the number
     * of route-map entries and the chosen indices are marked as tram lines.
     */
    private fun updateViewState(
        tramLine: FieldTramLine,
        from: Int,
        to: Int,
        indices: List<Int>
    ) {
        _viewState.value = viewState.value.copy(
            route = tramLine.route,
            name = tramLine.tramLine?.name ?: "",
            perimeter = tramLine.route.perimeter,
            fieldPerimeter = tramLine.route.perimeter.coordinates.map { LatLng(it.y, it.x) },
            pathIndices = from..to,
            baseRoute = tramLine.route.baseRoute,
            implementWidth = tramLine.route.coverageWidth,
            paths = tramLine.route.routeMap.map {
                Pair(
                    it.passIndex,
                    it.route!!.coordinates.map { coordinate ->
                        LatLng(
                            coordinate.y,
                            coordinate.x
                        )
                    }
                )
            },
            maxLinesNumber = tramLine.route.routeMap.size,
            tramLineIndices = indices,
            existing = false
        )
    }

    // Every (skipLineNumber + 1)-th index around the start line that still lies within the range
    private fun calculateTramLineIndices(
        it: Int,
        newStartLineIndex: IntRange,
        skipLineNumber: Int
    ): List<Int> {
        // A skip of -1 gives step 0, so an empty list is returned before any division by zero.
        val step = skipLineNumber + 1
        if (step == 0) {
            return emptyList()
        } else {
            // Whole steps fit on each side of the start line; with start 4, range 0..10 and skip 1
            // (step 2), from = 4 - 2*2 = 0 and to = 3*2 + 4 = 10, giving 0, 2, 4, 6, 8, 10; with
            // skip 2 (step 3) it gives 1, 4, 7, 10.
            val toFirst = it - newStartLineIndex.first
            val toLast = newStartLineIndex.last - it
            val firstIndex = toFirst / step
            val lastIndex = toLast / step
            val from = it - firstIndex * step
            val to = lastIndex * step + it
            return (from..to step step).toList()
        }
    }

    private fun changeStartLineIndex(newStartLineIndex: Int) {
        // Paths are reset first so that geometry shifted for the old indices does not stay on
        // lines that are no longer tram lines.
        resetLines()
        _viewState.value = viewState.value.copy(
            startLineIndex = newStartLineIndex,
            tramLineIndices = calculateTramLineIndices(
                newStartLineIndex,
                viewState.value.pathIndices,
                viewState.value.skipLineNumber
            )
        )
        // A zero offset needs no shift, because resetLines has already restored the unshifted
        // geometry.
        if (viewState.value.lineOffset != 0.0)
            changeOffset(viewState.value.lineOffset)
    }

    /**
     * Rebuilds every path from the route-map geometry, dropping any shifted coordinates; each
     * entry must have a route.
     */
    private fun resetLines() {
        _viewState.value = viewState.value.copy(
            paths = viewState.value.route.routeMap.map {
                Pair(
                    it.passIndex,
                    it.route!!.coordinates.map { coordinate ->
                        LatLng(
                            coordinate.y,
                            coordinate.x
                        )
                    }
                )
            },
        )
    }

    private fun changeSkipLinesNumber(newSkipLinesNumber: Int) {
        resetLines()
        _viewState.value = viewState.value.copy(
            tramLineIndices = calculateTramLineIndices(
                viewState.value.startLineIndex,
                viewState.value.pathIndices,
                newSkipLinesNumber
            ),
            skipLineNumber = newSkipLinesNumber
        )
        if (viewState.value.lineOffset != 0.0)
            changeOffset(viewState.value.lineOffset)
    }

    private fun changeOffset(distance: Double) {
        // Only the newest offset is computed, and a cancelled shift never emits its result.
        offsetChangeJob?.cancel()
        offsetChangeJob = viewModelScope.launch(Dispatchers.IO) {
            shiftLines(distance)
        }
    }

    private suspend fun shiftLines(distance: Double) = coroutineScope {
        // Sets loading before the shift; it is cleared when saveShiftedLines emits or the shifter
        // reports an error.
        withContext(Dispatchers.Main) {
            // State is written on Main, while the shift itself runs on the caller's IO context.
            _viewState.value = viewState.value.copy(lineOffset = distance, loading = true)
        }
        // The shifter receives only the INNER entry, holding the current tram-line passes keyed
        // and sorted by pass index.
        val routeMapUpdate = HashMap<PassType, TreeMap<Int, RouteMapEntity>>()
        val shiftedPasses = HashMap<PassType, TreeMap<Int, RouteMapEntity>>()
        val tramLines = TreeMap<Int, RouteMapEntity>()
        viewState.value.route.routeMap.forEach {
            if (viewState.value.tramLineIndices.contains(it.passIndex))
                tramLines[it.passIndex] = it
        }
        routeMapUpdate[PassType.INNER] = tramLines
        // Only the three AB patterns can be shifted; any other route pattern throws.
        val pattern = when (viewState.value.route.pattern) {
            NavPattern.AB_STRAIGHT -> NavigationPattern.AB_STRAIGHT
            NavPattern.AB_CURVE -> NavigationPattern.AB_CURVE
            NavPattern.AB_MANUAL -> NavigationPattern.AB_MANUAL
            else -> throw IllegalArgumentException("Unsupported pattern")
        }
        // Waits until the shifter reports the shifted passes
        val shifted = suspendCancellableCoroutine<Boolean> {
            // A new shifter is made on every call, and baseRoute must already be set in the state
            // or the !! throws.
            val tramLinePassShifter = TramLinePassShifter(
                viewState.value.route.perimeter,
                viewState.value.baseRoute!!,
                routeMapUpdate,
                object : PassShifterCallback {
                    override fun onPassShifterExceptionEvent(exceptionEvent: ExceptionEvent) {
                        // An error resumes the waiting coroutine with false, so the caller only
                        // clears the loading flag.
                        it.resume(false)
                    }

                    override fun onBaseRouteShifted(baseRoute: LineString) {}

                    override fun onPassesShifted(passes: HashMap<PassType, TreeMap<Int, RouteMapEntity>>) {
                        // The shifted passes are copied out before resuming, so they are filled in
                        // by the time shiftLines carries on.
                        shiftedPasses.putAll(passes)
                        it.resume(true)
                    }

                    override fun onFinalPassShiftParameters(passParameters: PassParameters) {}
                })
            // The sign picks the side and the magnitude the distance: 2.5 goes RIGHT by 2.5, -1.5
            // goes LEFT by 1.5, and 0 goes LEFT by 0.
            tramLinePassShifter.shiftPasses(
                PassType.INNER,
                if (distance > 0) Side.RIGHT else Side.LEFT,
                abs(distance),
                viewState.value.implementWidth,
                null
            )
        }
        if (shifted) saveShiftedLines(distance, shiftedPasses)
        else withContext(Dispatchers.Main) { _viewState.value = viewState.value.copy(loading = false) }

    }

    /**
     * Runs on Main; if the result has no INNER entry, the lookup gives null and every path keeps
     * its current geometry.
     */
    private suspend fun saveShiftedLines(
        distance: Double,
        routeMapUpdate: HashMap<PassType, TreeMap<Int, RouteMapEntity>>,
    ) = withContext(Dispatchers.Main) {
        val shiftedPathIndexesPair =
            routeMapUpdate[PassType.INNER]?.map {
                Pair(
                    it.key,
                    it.value.route!!.coordinates.map { coordinate ->
                        LatLng(
                            coordinate.y,
                            coordinate.x
                        )
                    }
                )
            }
        val updatedList = viewState.value.paths
        val updatedShiftedPaths = mutableListOf<Pair<Int, List<LatLng>>>()
        // Tram-line indices take the shifted geometry; every other path keeps its current geometry.
        updatedList.forEach { path ->
            val shifted = shiftedPathIndexesPair?.firstOrNull { it.first == path.first }
            // A shifted pass replaces a path only if its index is still a tram line.
            if (shifted != null && viewState.value.tramLineIndices.contains(path.first)) updatedShiftedPaths.add(shifted)
            else updatedShiftedPaths.add(path)
        }
        _viewState.emit(
            viewState.value.copy(
                paths = updatedShiftedPaths,
                loading = false,
                lineOffset = distance
            )
        )
    }

    /**
     * implementId is fixed at -1. widthBetweenLines is the implement width times the step, so
     * width 6.0 with skip 2 gives 18.0.
     */
    private fun saveTramLine() {
        viewModelScope.launch {
            val tramLine = TramLine(
                routeId = viewState.value.route.foId,
                implementId = -1,
                name = viewState.value.name.trim(),
                startLineNumber = viewState.value.startLineIndex,
                skipLine = viewState.value.skipLineNumber,
                offsetFromLine = viewState.value.lineOffset,
                widthBetweenLines = viewState.value.implementWidth * (viewState.value.skipLineNumber + 1),
                tramLineColor = String.format("#%06X", 0xFFFFFF and viewState.value.color),
                isFavorite = 0
            )
            try {
                saveTramLineUseCase(tramLine).getOrThrow()
            } catch (e: Exception) {
                // A failed save returns silently: no OnSave event is sent and existing is left
                // unchanged.
                return@launch
            }
            // Route-map rows are written only for a new tram line, which then counts as existing;
            // an existing one (or a second save) updates just the tram-line record.
            if (!viewState.value.existing) {
                _viewState.value = viewState.value.copy(existing = true)
                saveTramRouteMapUseCase(
                    viewState.value.route.routeMap.filter {
                        viewState.value.tramLineIndices.contains(it.passIndex)
                    }.map {
                        // apply changes the entity objects held in the state's route map, so later
                        // reads of route.routeMap see the new foId, use type and index.
                        it.apply {
                            // The pass is renumbered by its position among the tram lines; with
                            // start 4 and skip 1, pass 8 becomes (8 - 4) / 2 = 2.
                            foId = -1
                            passUseType = "TRAM_LINE"
                            // Renumber the pass to its position among the tram lines
                            passIndex =
                                (it.passIndex - viewState.value.startLineIndex) / (viewState.value.skipLineNumber + 1)
                        }
                    }
                )
            }
            // Sent only after the tram-line record has been saved.
            uiEventChanel.trySend(TramlineEvents.OnSave)
        }
    }

    /**
     * Only an empty name is rejected; a name of spaces passes here but is saved trimmed to empty.
     */
    private fun validateDataForSave(): Boolean {
        return if (viewState.value.name.isEmpty()) {
            _viewState.value = viewState.value.copy(
                showNameError = true
            )
            false
        } else true
    }

    /**
     * Routes each UI action to its handler; only OnSave is gated, by the name check.
     */
    fun onUserEvent(event: TramLineManagerUserEvent) {
        when (event) {
            is TramLineManagerUserEvent.OnStartLineIndexChanged -> changeStartLineIndex(event.newStartLineIndex)
            is TramLineManagerUserEvent.OnColorChanged -> _viewState.value =
                viewState.value.copy(
                    color = event.newColor
                )

            is TramLineManagerUserEvent.OnNameChanged -> {
                // The error flag is cleared in a separate write before the name is set, so
                // collectors may briefly see the old name without the error.
                _viewState.value = viewState.value.copy(
                    showNameError = false
                )
                _viewState.value = viewState.value.copy(
                    name = event.newName
                )
            }

            is TramLineManagerUserEvent.OnSkipLinesNumberChanged ->
                changeSkipLinesNumber(event.newSkipLineNumber)

            is TramLineManagerUserEvent.OnMoveLines -> changeOffset(event.distance)
            is TramLineManagerUserEvent.OnSave -> if (validateDataForSave()) saveTramLine()

        }
    }
}
