/*
 * Drives a screen for drawing a field route by placing up to two points that snap onto the field
 * perimeter, then saving the result as a route entity. User actions arrive through onUserEvent and
 * update one immutable state held in a StateFlow. updateRouteMapData is the shared path: it turns
 * the current point list into a drawn, simplified line, records undo history and publishes the new
 * state. Marker drags become a stream of start, move and end events, which one collector started
 * in init processes while cancelling stale work. One-off UI signals, such as errors and closing
 * the screen, go through a buffered channel.
 */
package com.lanvilin.task_manager.fields.field_side

import android.graphics.Color
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.gps_guidance.domain.usecase.GetFieldInfoForRouteUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetRouteByIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.SaveOrUpdateRouteEntityUseCase
import com.lanvilin.gps_guidance.domain.usecase.domain_entity.RouteDomainEntity
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.passbuilder.extention.getFirstCoordinate
import com.lanvilin.passbuilder.extention.getLastCoordinate
import com.lanvilin.passbuilder.headland.HeadLandGeometry
import com.lanvilin.passbuilder.headland.HeadlandParams
import com.lanvilin.passbuilder.headland.HeadlandType
import com.lanvilin.passbuilder.util.GeometryUtils
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationUserEvent.OnAddPoint
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationUserEvent.OnBuildingModeChanged
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationUserEvent.OnCollapseMap
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationUserEvent.OnDeleteMarker
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationUserEvent.OnExpandMap
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationUserEvent.OnMapModeChanged
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationUserEvent.OnMarkerDragEnd
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationUserEvent.OnMarkerDragging
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationUserEvent.OnMarkerStartDrag
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationUserEvent.OnRedo
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationUserEvent.OnSelectPoint
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationUserEvent.OnUndo
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationUserEvent.Save
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationUserEvent.ShowInfoDialogCopySide
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationUserEvent.ShowInfoDialogStraight
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationUserEvent.UpdateName
import com.lanvilin.task_manager.fields.headland.DragEventData
import com.lanvilin.task_manager.fields.headland.DragEventType
import com.lanvilin.task_manager.utils.HistoryList
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Field and route ids come from the SavedStateHandle. The geometry builder and the three use cases
 * supply headland lines, persistence, stored routes and field data.
 */
class ManualRouteCreationViewModel(
    state: SavedStateHandle,
    private val headLandGeometryBuilder: HeadLandGeometry,
    private val saveOrUpdateRouteEntityUseCase: SaveOrUpdateRouteEntityUseCase,
    private val getRouteByIdUseCase: GetRouteByIdUseCase,
    private val getFieldInfoForRouteUseCase: GetFieldInfoForRouteUseCase
) : ViewModel() {

    /**
     * Single source of truth for the screen; every handler replaces it with a copy rather than
     * changing parts of it.
     */
    private val _viewState: MutableStateFlow<ManualRouteCreationState> =
        MutableStateFlow(ManualRouteCreationState.EMPTY_STATE)
    /**
     * Holds point-list snapshots pushed by user edits. Undo and redo read from it, and its canUndo
     * and canRedo results are copied into historyPanelData on each redraw.
     */
    private val historyList: HistoryList<ManualRouteCreationMapAction> = HistoryList()
    /**
     * Unlimited capacity, so trySend never fails for lack of room, and events sent before the UI
     * starts collecting stay queued.
     */
    private val uiEventChanel = Channel<ManualRouteCreationEvents>(Channel.UNLIMITED)

    /**
     * receiveAsFlow hands each event to only one collector, so every event is consumed once.
     */
    val uiEventChanelFlow: Flow<ManualRouteCreationEvents> = uiEventChanel.receiveAsFlow()
    val viewState: StateFlow<ManualRouteCreationState> = _viewState

    /**
     * No replay and no buffer, so emit waits until the collector started in init has taken the
     * event.
     */
    private val _dragEvents = MutableSharedFlow<DragEventData>()

    /**
     * Both ids must be present for loading to start; if either is missing, the screen is asked to
     * close without reporting changes.
     */
    init {
        val fieldId = state.get<Int>("EXTRA_FIELD_ID")
        val routeId = state.get<Int>("EXTRA_ROUTE_ID")
        if (fieldId != null && routeId != null) {
            viewModelScope.launch {
                loadFieldData(fieldId, routeId)
            }
        } else {
            viewModelScope.launch { uiEventChanel.send(ManualRouteCreationEvents.Finish(dataUpdated = false)) }
        }
        // collectLatest cancels an unfinished processDragEvent when a newer drag event arrives, so
        // a burst of move events only fully redraws the latest position.
        viewModelScope.launch {
            _dragEvents.collectLatest { processDragEvent(it) }
        }
    }

    /**
     * Single entry point for the UI; each branch maps one event type to its handler, and none
     * returns a value.
     */
    fun onUserEvent(event: ManualRouteCreationUserEvent) {
        when (event) {
            is OnAddPoint -> handleAddPoint(event)
            is OnDeleteMarker -> deletePoint()
            is OnMapModeChanged -> onMapModeChanged(event.mapMode)
            is OnRedo -> redo()
            is OnUndo -> undo()
            is Save -> tryToSave()
            is ShowInfoDialogCopySide -> showInfoDialogCopySide()
            is ShowInfoDialogStraight -> showInfoDialogStraight()
            is UpdateName -> updateName(event.name)
            is OnMarkerDragEnd -> finishPointDrag(event)
            is OnMarkerDragging -> dragPoint(event)
            is OnMarkerStartDrag -> startPointDrag(event)
            is OnSelectPoint -> selectPoint(event)
            is OnExpandMap -> expandMap()
            is OnCollapseMap -> collapseMap()
            is OnBuildingModeChanged -> buildingModeChanged(event.mode)
        }
    }

    /**
     * The mode is stored first because updateRouteMapData reads creationMode from the state, so
     * the same points are redrawn either as a straight line or as a perimeter copy.
     */
    private fun buildingModeChanged(mode: ManualRouteCreationBuildingMode) = viewModelScope.launch {
        _viewState.update {
            it.copy(
                creationMode = mode
            )
        }
        updateRouteMapData(
            routeSegment = viewState.value.segmentLinePoints,
        )
    }

    private fun onMapModeChanged(mapMode: Int) {
        _viewState.update {
            it.copy(
                mapType = mapMode
            )
        }
    }

    /**
     * Checks run in order: a non-blank name, then at least two points, then a known field id. A
     * blank name instead collapses the map and turns on the name error so the input is visible.
     */
    private fun tryToSave() {
        val routeName = viewState.value.routeName
        if (routeName.isNotBlank()) {
            val aPoint = viewState.value.segmentLinePoints.firstOrNull()
            val bPoint = viewState.value.segmentLinePoints.lastOrNull()
            if (aPoint != null && bPoint != null && viewState.value.segmentLinePoints.size >= 2) {
                viewModelScope.launch {
                    val fieldId = viewState.value.fieldId
                    if (fieldId == null) {
                        uiEventChanel.send(ManualRouteCreationEvents.ShowErrorToast)
                        return@launch
                    }
                    // A route without an id is saved with -1. A and B are the first and last
                    // points of the segment, and the drawn, simplified line is stored as the
                    // coordinates.
                    val route = RouteDomainEntity(
                        routeId = viewState.value.routeID ?: -1,
                        routeName = routeName,
                        abPoints = Pair(aPoint, bPoint),
                        routeCoordinates = viewState.value.routeLatLng,
                        fieldId = fieldId.toLong()
                    )
                    val result = saveOrUpdateRouteEntityUseCase(route)
                    // On success the screen is told to close with dataUpdated true and the value
                    // the use case returned; a failure shows a toast instead.
                    result.onSuccess {
                        uiEventChanel.trySend(ManualRouteCreationEvents.Finish(true, it))
                    }
                    if (result.exceptionOrNull() != null) {
                        uiEventChanel.trySend(ManualRouteCreationEvents.ShowErrorToast)
                    }
                }
            } else {
                uiEventChanel.trySend(ManualRouteCreationEvents.ShowErrorPutPointsForSaving)
            }
        } else {
            _viewState.update {
                it.copy(
                    isMapExpanded = false,
                    showErrorName = true
                )
            }
        }
    }

    /**
     * Does nothing when no marker is selected. List minus removes the first element equal to the
     * selected point, and the result goes through the shared redraw with a history entry, which
     * also clears the selection.
     */
    private fun deletePoint() {
        val selectedPoint = viewState.value.selectedPoint
        if (selectedPoint != null) {
            viewModelScope.launch {
                val route = viewState.value.segmentLinePoints
                val newPoints = route - selectedPoint
                updateRouteMapData(newPoints, addToHistoryStack = true)
            }
        }
    }

    /**
     * The snapshot returned by the history is redrawn without pushing, so moving through history
     * adds no new entries.
     */
    private fun redo() {
        if (!historyList.canRedo()) {
            return
        }
        val data = historyList.redo()
        viewModelScope.launch {
            val currentPoints = viewState.value.segmentLinePoints
            updateRouteMapData(data.routeLatLng)
        }
    }

    /**
     * Mirrors redo but steps backwards; the history decides which snapshot comes back.
     */
    private fun undo() {
        if (!historyList.canUndo()) {
            return
        }
        val data = historyList.undo()
        viewModelScope.launch {
            val currentPoints = viewState.value.segmentLinePoints
            updateRouteMapData(data.routeLatLng)
        }
    }

    /**
     * Toggles selection: tapping the selected point again clears it, and tapping another point
     * selects that one.
     */
    private fun selectPoint(event: OnSelectPoint) {
        val newSelectedPoint = if (event.point != viewState.value.selectedPoint) {
            event.point
        } else {
            null
        }
        _viewState.value = viewState.value.copy(selectedPoint = newSelectedPoint)
    }

    /**
     * Adding points is blocked while editing an existing route, so only dragging changes its
     * points.
     */
    private fun handleAddPoint(event: OnAddPoint) {
        if (_viewState.value.mode == ManualRouteCreationMode.EDITING) return

        // With MAX_POINTS_COUNT at 2, a tap adds the first or second point, and a third tap only
        // shows an error.
        if (viewState.value.segmentLinePoints.size >= MAX_POINTS_COUNT) {
            uiEventChanel.trySend(ManualRouteCreationEvents.ShowErrorMaximumAmountOfPoints)
        } else {
            viewModelScope.launch {
                // Without a loaded perimeter, a tap is ignored. The tapped position becomes a
                // Coordinate with longitude as x and latitude as y, and is replaced by the nearest
                // point on the perimeter before being appended.
                val fieldPerimeter = viewState.value.fieldPerimeter ?: return@launch
                val pointOnPerimeter = findClosestPointOnPerimeter(
                    fieldPerimeter,
                    Coordinate(event.pressedPoint.longitude, event.pressedPoint.latitude)
                )
                val newPointsList =
                    viewState.value.segmentLinePoints + pointOnPerimeter.to2DLatLng()
                updateRouteMapData(
                    routeSegment = newPointsList,
                    addToHistoryStack = true
                )
            }
        }
    }

    /**
     * Shared redraw path for adds, deletes, drags, undo, redo and mode changes. routeSegment holds
     * the user points; the drawn line is derived from them, simplified, and both are published
     * together with fresh undo and redo flags.
     */
    private suspend fun updateRouteMapData(
        routeSegment: List<LatLng>,
        addToHistoryStack: Boolean = false
    ) = coroutineScope {
        // Returns before touching history or state when the perimeter is not loaded yet.
        val fieldPerimeter = viewState.value.fieldPerimeter ?: return@coroutineScope
        val creationMode = viewState.value.creationMode
        val segment = routeSegment.map { Utils.toCoordinate(it) }
        // STRAIGHT draws the user points as they are, and only once there are at least two.
        // COPY_SIDE asks the headland builder for a SEGMENT-type headland over the perimeter and
        // these points, then draws its stroke coordinates.
        val routeLine: List<Coordinate> = when (creationMode) {
            ManualRouteCreationBuildingMode.STRAIGHT -> {
                if (routeSegment.size > 1)
                    routeSegment.map { Utils.toCoordinate(it) } else emptyList()
            }

            ManualRouteCreationBuildingMode.COPY_SIDE -> {
                headLandGeometryBuilder.getHeadlandArea(
                    HeadlandParams(
                        perimeter = fieldPerimeter,
                        type = HeadlandType.SEGMENT,
                        points = segment
                    )
                ).headlandStrokeCoordinates
            }
        }
        val route = SpatialUtils.newLineString(routeLine.toTypedArray())

        // The simplified coordinates, converted back to LatLng, are what is drawn and later saved
        // as routeCoordinates.
        val simpleRouteLine = GeometryUtils.simplify(route).coordinates
        val simplifiedRoute = simpleRouteLine.map { Utils.toLatLng(it) }
        // Only user edits push a snapshot; redraws from undo, redo, mode changes, and drag start
        // or move do not.
        if (addToHistoryStack) {
            historyList.push(ManualRouteCreationMapAction(routeSegment))
        }
        // Selection is always cleared, so a deleted or moved point cannot stay selected.
        _viewState.emit(
            viewState.value.copy(
                segmentLinePoints = routeSegment,
                routeLatLng = simplifiedRoute,
                historyPanelData = viewState.value.historyPanelData.copy(
                    canUndo = historyList.canUndo(),
                    canRedo = historyList.canRedo()
                ),
                selectedPoint = null
            )
        )
    }

    /**
     * Index 0 marks the head marker; any other index is treated as the tail.
     */
    private fun startPointDrag(event: OnMarkerStartDrag) {
        viewModelScope.launch {
            val points = viewState.value.segmentLinePoints.mapNotNull { Utils.toCoordinate(it) }
            if (points.isEmpty()) return@launch
            val fieldPerimeter = viewState.value.fieldPerimeter ?: return@launch
            val perimeterCoordinates = fieldPerimeter.coordinates?.toList() ?: return@launch
            // The perimeter coordinates kept here are stored as MovingPerimeterPoint along with
            // the dragged index, for the UI to show alongside the marker.
            val pointsOnPerimeter = getPerimeterPointsWithoutTailingPoint(
                perimeterCoordinates, points,
                isHeadPoint = event.index == 0
            )
            _viewState.value = viewState.value.copy(
                draggingSegmentIndex = event.index,
                movingPerimeterPoint = MovingPerimeterPoint(pointsOnPerimeter)
            )
            // The START event makes the collector redraw the current points unchanged, without a
            // history entry.
            _dragEvents.emit(
                DragEventData(
                    coordinate = Coordinate(event.point.longitude, event.point.latitude),
                    isHeadPoint = event.index == 0,
                    type = DragEventType.START
                )
            )
        }
    }

    /**
     * processDragEvent snaps each move onto the perimeter; collectLatest cancels earlier moves
     * still being processed.
     */
    private fun dragPoint(event: OnMarkerDragging) {
        viewModelScope.launch {
            _dragEvents.emit(
                DragEventData(
                    coordinate = Coordinate(event.point.longitude, event.point.latitude),
                    isHeadPoint = event.index == 0,
                    type = DragEventType.MOVE
                )
            )
        }
    }

    /**
     * The dragging index is cleared first. END then redraws from the stored end point and records
     * one history entry for the whole drag.
     */
    private fun finishPointDrag(event: OnMarkerDragEnd) {
        viewModelScope.launch {
            _viewState.value = viewState.value.copy(
                draggingSegmentIndex = null,
            )
            _dragEvents.emit(
                DragEventData(
                    coordinate = Coordinate(event.point.longitude, event.point.latitude),
                    isHeadPoint = event.index == 0,
                    type = DragEventType.END
                )
            )
        }
    }

    /**
     * Field data loads first and route data second, inside one coroutine. isLoading is cleared at
     * the end whatever the outcome.
     */
    private fun loadFieldData(
        fieldId: Int,
        routeID: Int
    ) {
        viewModelScope.launch {
            // -1 marks no field: nothing is fetched and the state keeps -1 as the field id. A crop
            // color string that cannot be parsed leaves cropColor null.
            if (fieldId != -1) {
                val fieldResult = getFieldInfoForRouteUseCase(fieldId)
                fieldResult.onSuccess { fieldData ->
                    _viewState.update {
                        it.copy(
                            fieldId = fieldId,
                            fieldPerimeter = fieldData.perimeter,
                            fieldName = fieldData.fieldName,
                            cropColor = runCatching { Color.parseColor(fieldData.cropColor) }.getOrNull()
                        )
                    }
                }
                // A failed field load asks the screen to close, but the route load below still
                // runs.
                if (fieldResult.isFailure) {
                    uiEventChanel.trySend(ManualRouteCreationEvents.Finish(dataUpdated = false))
                }
            } else {
                _viewState.update { it.copy(fieldId = -1) }
            }
            // -1 means a new route, so nothing is fetched and the screen stays in its default
            // mode.
            if (routeID != -1) {
                val routeResult = getRouteByIdUseCase(routeID)
                routeResult.onSuccess { route ->
                    // The use case reports a missing route as a null success: nothing to edit.
                    if (route == null) return@onSuccess
                    // For a headland segment, the two handles are the first and last vertex of the
                    // stored line. For any other pattern they are points A and B, and any
                    // exception while reading them leaves no handles.
                    val segment = when (route.pattern) {
                        NavPattern.HEADLAND_SEGMENT -> {
                            listOf(
                                Utils.toLatLng(route.route.getFirstCoordinate()),
                                Utils.toLatLng(route.route.getLastCoordinate())
                            )
                        }

                        else -> {
                            runCatching {
                                listOf(
                                    Utils.toLatLng(route.pointA.coordinate),
                                    Utils.toLatLng(route.pointB.coordinate)
                                )
                            }.getOrNull() ?: emptyList()
                        }
                    }
                    // Loading a route switches to EDITING, which blocks adding points. The stored
                    // line is shown as it is, without the redraw path, and an empty or null name
                    // falls back to the pattern's enum name.
                    _viewState.update {
                        it.copy(
                            routeID = routeID,
                            mode = ManualRouteCreationMode.EDITING,
                            routeLatLng = route.route.coordinates.map { coordinate ->
                                coordinate.to2DLatLng()
                            },
                            segmentLinePoints = segment,
                            routeName = route.name.let { name ->
                                if (name.isNullOrEmpty()) {
                                    route.pattern.name
                                } else {
                                    name
                                }
                            }
                        )
                    }
                }
                if (routeResult.isFailure) {
                    uiEventChanel.trySend(ManualRouteCreationEvents.Finish(dataUpdated = false))
                }
            }
            _viewState.update { it.copy(isLoading = false) }
        }
    }

    private fun showInfoDialogCopySide() {
        uiEventChanel.trySend(ManualRouteCreationEvents.ShowInfoDialogCopySide)
    }

    private fun showInfoDialogStraight() {
        uiEventChanel.trySend(ManualRouteCreationEvents.ShowInfoDialogStraight)
    }

    /**
     * The name error shows only for an empty string; blank names pass here and are caught by
     * tryToSave.
     */
    private fun updateName(name: String) {
        _viewState.update {
            it.copy(
                routeName = name,
                showErrorName = name.isEmpty()
            )
        }
    }

    /**
     * Rebuilds the point list with the dragged end replaced, then redraws it; with no points it
     * does nothing. Example: with points [A, B] and the head moved to P, a MOVE redraws [P', B],
     * where P' is P snapped onto the perimeter. END redraws with whichever head is currently in
     * the state.
     */
    internal suspend fun processDragEvent(dragEvent: DragEventData) {
        val userPoints = viewState.value.segmentLinePoints.takeIf(List<*>::isNotEmpty) ?: return
        val projectedPoint: LatLng = when (dragEvent.type) {
            // A MOVE is skipped when the perimeter is not loaded.
            DragEventType.MOVE -> projectPoint(dragEvent.coordinate)?.to2DLatLng() ?: return
            DragEventType.START, DragEventType.END -> {
                val index = if (dragEvent.isHeadPoint) 0 else userPoints.lastIndex
                userPoints[index]
            }
        }
        // A head drag keeps every point after the first; a tail drag keeps every point before the
        // last. With a single point, both ends are that point, so it is simply replaced.
        val movingPoints = when {
            dragEvent.isHeadPoint -> {
                listOf(projectedPoint) + userPoints.subList(1, userPoints.size)
            }

            else -> {
                userPoints.subList(0, userPoints.lastIndex) + listOf(projectedPoint)
            }
        }
        // Only END pushes a snapshot, so one drag is one undo step.
        updateRouteMapData(movingPoints, dragEvent.type == DragEventType.END)
    }

    private fun projectPoint(point: Coordinate): Coordinate? {
        val perimeter = viewState.value.fieldPerimeter ?: return null
        return findClosestPointOnPerimeter(perimeter, point)
    }

    private fun expandMap() {
        _viewState.update {
            it.copy(isMapExpanded = true)
        }
    }

    private fun collapseMap() {
        _viewState.update {
            it.copy(isMapExpanded = false)
        }
    }

    /**
     * For a head drag, it finds the first user point among the perimeter coordinates and removes
     * the coordinates in front of that match, or only the first coordinate when there is no exact
     * match. For a tail drag, it matches the next-to-last user point and removes the coordinates
     * after it, or only the last coordinate. Matching uses Coordinate equality on x and y.
     */
    private fun getPerimeterPointsWithoutTailingPoint(
        perimeter: List<Coordinate>,
        points: List<Coordinate>,
        isHeadPoint: Boolean
    ): List<Coordinate> {
        // Perimeters with fewer than two coordinates yield an empty list.
        if (perimeter.size < 2) return emptyList()
        val result = perimeter.toMutableList()
        if (isHeadPoint) {
            val index = result.indexOf(points[0])
            if (index >= 0) {
                result.removeAll(result.subList(0, index))
            } else {
                result.removeAll(result.subList(0, 1))
            }
        } else {
            val index = result.indexOf(points[points.lastIndex - 1])
            if (index >= 0) {
                result.removeAll(result.subList(index + 1, result.size))
            } else {
                result.removeAll(result.subList(result.size - 1, result.size))
            }
        }
        return result
    }

    /**
     * Delegates snapping to GeometryUtils using the perimeter's coordinate sequence. Callers read
     * the result with longitude in x and latitude in y.
     */
    private fun findClosestPointOnPerimeter(perimeter: LineString, originalPoint: Coordinate): Coordinate {
        val coordinateSequence = perimeter.coordinateSequence
        return GeometryUtils.findClosestPrecisePointOnLine(originalPoint, coordinateSequence)
    }

    /**
     * JTS keeps longitude in x and latitude in y, while LatLng takes latitude first; any z value
     * is dropped. Example: Coordinate(30.5, 50.4) becomes LatLng(50.4, 30.5).
     */
    internal fun Coordinate.to2DLatLng(): LatLng {
        return LatLng(y, x)
    }

    companion object {
        /**
         * Caps the segment at its two end points, A and B.
         */
        const val MAX_POINTS_COUNT = 2
    }
}
