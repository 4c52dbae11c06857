/*
 * Drives the screen for editing one field's headland. It loads the headland and the field polygon,
 * recomputes the headland geometry after each edit of type, distance, points or direction, and
 * publishes a single HeadlandState plus one-shot HeadlandEvents. User actions enter through
 * onUserEvent; most of them build an edited FieldHeadLand copy and pass it to
 * updateHeadlandMapData. That method is the one place that calls getHeadlandArea, writes the undo
 * history and emits the rebuilt state. Marker drags go through a shared flow collected with
 * collectLatest, so a newer drag event cancels an unfinished one, and saving runs validation
 * before calling the save use case.
 */
package com.lanvilin.task_manager.fields.headland

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.entity.headland.HeadLandType
import com.lanvilin.domain.usecase.headland.HeadlandsShouldShowTutorialUseCase
import com.lanvilin.domain.usecase.headland.LoadHeadLandUseCase
import com.lanvilin.domain.usecase.headland.LoadPolygonOptionsUseCase
import com.lanvilin.domain.usecase.headland.SaveHeadLandUseCase
import com.lanvilin.passbuilder.headland.Direction
import com.lanvilin.passbuilder.headland.HeadLandGeometry
import com.lanvilin.passbuilder.headland.HeadlandParams
import com.lanvilin.passbuilder.headland.HeadlandType
import com.lanvilin.passbuilder.headland.reverse
import com.lanvilin.passbuilder.util.GeometryUtils
import com.lanvilin.passbuilder.util.merge
import com.lanvilin.task_manager.utils.HistoryList
import com.lanvilin.task_manager.utils.toLatLongList
import com.google.android.gms.maps.model.LatLng
import com.vividsolutions.jts.geom.Coordinate
import kotlinx.coroutines.async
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
 * The SavedStateHandle is read only in init, for the two ids, and is not kept as a property; the
 * two load use cases are internal rather than private.
 */
class HeadLandViewModel(
    internal val loadHeadLandUseCase: LoadHeadLandUseCase,
    internal val loadPolygonOptionsUseCase: LoadPolygonOptionsUseCase,
    private val headLandGeometry: HeadLandGeometry,
    private val saveHeadLandUseCase: SaveHeadLandUseCase,
    private val lengthConverter: LengthConverter,
    private val tutorialShownUseCase: HeadlandsShouldShowTutorialUseCase,
    state: SavedStateHandle
) : ViewModel() {
    /**
     * Has no replay and no buffer, so emit suspends until the collector started in init has taken
     * each value.
     */
    private val _dragEvents = MutableSharedFlow<DragEventData>()

    /**
     * Starts from the empty state, but with the system length units already set, so distance
     * values can be shown in the user's units before any data arrives.
     */
    private val _viewState = MutableStateFlow(
        HeadlandState.EMPTY.copy(
            lengthUnits = lengthConverter.systemLengthUnits
        )
    )
    /**
     * Each entry holds the FieldHeadLand passed to updateHeadlandMapData with addToHistoryStack
     * set, which is the edited input before its geometry fields are recomputed.
     */
    private val historyList = HistoryList<HeadlandMapAction>()
    /**
     * Unlimited capacity means trySend from non-suspending code is never refused for lack of
     * space; receiveAsFlow hands each event to only one collector.
     */
    private val uiEventChanel = Channel<HeadlandEvents>(Channel.UNLIMITED)
    val uiEventChanelFlow: Flow<HeadlandEvents> = uiEventChanel.receiveAsFlow()
    val viewState: StateFlow<HeadlandState> = _viewState

    init {
        // Both ids must be present; if either is missing, the screen is told to finish with saved
        // = false and nothing is loaded.
        val fieldId = state.get<Int>("EXTRA_FIELD_ID")
        val headLandId = state.get<Int>("EXTRA_HEADLAND_ID")

        if (fieldId == null || headLandId == null) {
            uiEventChanel.trySend(HeadlandEvents.Finish(false))
        } else {
            viewModelScope.launch {
                loadHeadLandData(fieldId, headLandId)
            }
        }

        // Runs for the life of viewModelScope and is the only consumer of drag events, so drag
        // handling is serialized through processDragEvent.
        viewModelScope.launch {
            _dragEvents.collectLatest(::processDragEvent)
        }
    }

    /**
     * Finds the point on the allowed part of the headland perimeter that is closest to the finger;
     * a failed result becomes null, and the MOVE event is then ignored. It needs fieldLineString,
     * which is set by loadHeadLandData.
     */
    private fun projectPoint(
        point: Coordinate,
        onPerimeter: List<Coordinate>,
    ) = GeometryUtils.findClosestPointOnPerimeter(
        perimeter = viewState.value.fieldLineString!!,
        headlandPerimeter = onPerimeter,
        originalPoint = point,
    ).getOrNull()

    /**
     * Moves one end of the user point list: the head end when isHeadPoint is set, otherwise the
     * tail end. Nothing happens if the headland or its originalPoints are absent. Example: with
     * points [A, B], a head MOVE projected to X gives [X, B], and the geometry is rebuilt from
     * that.
     */
    internal suspend fun processDragEvent(dragEvent: DragEventData) {
        val userPoints = viewState.value.fieldHeadLand?.originalPoints
            ?.let { with(GeometryUtils) { it.toList() } } ?: return
        val fieldHeadLand = viewState.value.fieldHeadLand!!

        // START and END do not move anything; they reuse the current end point. For END this
        // writes the position reached by the last MOVE into history, because addToHistoryStack is
        // true only for END.
        val newHeadlandPoint = when (dragEvent.type) {
            DragEventType.START,
            DragEventType.END -> {
                when (dragEvent.isHeadPoint) {
                    true -> userPoints.first()
                    false -> userPoints.last()
                }
            }
            // A MOVE that arrives before startPointDrag has set projectedPoint yields null and is
            // dropped by the return below.
            DragEventType.MOVE -> {
                viewState.value.projectedPoint?.let { projectedPoint ->
                    projectPoint(
                        point = dragEvent.coordinate,
                        onPerimeter = projectedPoint.perimeterWithoutPoint
                    )
                }
            }
        } ?: return

        // For a single point, both branches produce [X]: subList(1, 1) and subList(0, 0) are both
        // empty.
        val newPoints = when (dragEvent.isHeadPoint) {
            true -> listOf(newHeadlandPoint) + userPoints.subList(1, userPoints.size)
            false -> userPoints.subList(0, userPoints.lastIndex) + listOf(newHeadlandPoint)
        }

        // The new MultiPoint is built with the factory of the existing geometry, so it is created
        // by the same factory as the other points.
        val newFieldHeadLand = fieldHeadLand.copy(
            originalPoints = fieldHeadLand.originalPoints?.factory
                ?.createMultiPoint(newPoints.toTypedArray())
        )

        // The current direction is passed on so that dragging an end does not flip the traversal
        // direction.
        val direction = viewState.value.direction
        updateHeadlandMapData(
            fieldHeadLand = newFieldHeadLand,
            addToHistoryStack = dragEvent.type == DragEventType.END,
            preferredDirection = direction
        )
    }

    /**
     * Dispatches every UI event. Only the three drag events, OnAddPoint and OnDeleteSelectedPoint
     * can add to the undo history.
     */
    fun onUserEvent(event: HeadLandViewmodelUserEvent) {
        when (event) {
            is HeadLandViewmodelUserEvent.OnEditDistance -> editDistance(event)
            is HeadLandViewmodelUserEvent.OnExit -> exit()
            is HeadLandViewmodelUserEvent.OnSave -> save()
            is HeadLandViewmodelUserEvent.OnAddPoint -> handleAddPoint(event)
            is HeadLandViewmodelUserEvent.OnChangeMapMode -> changeMapMode(event)
            is HeadLandViewmodelUserEvent.OnUndo -> undoAction()
            is HeadLandViewmodelUserEvent.OnRedo -> redoAction()
            is HeadLandViewmodelUserEvent.OnSelectPoint -> selectPoint(event)
            is HeadLandViewmodelUserEvent.OnDeleteSelectedPoint -> deleteSelectedPoint()
            is HeadLandViewmodelUserEvent.OnExpandMap -> expandMap()
            is HeadLandViewmodelUserEvent.OnCollapseMap -> collapseMap()
            is HeadLandViewmodelUserEvent.OnMarkerDragging -> dragPoint(event)
            is HeadLandViewmodelUserEvent.OnMarkerStartDrag -> startPointDrag(event)
            is HeadLandViewmodelUserEvent.OnMarkerDragEnd -> finishPointDrag(event)
            is HeadLandViewmodelUserEvent.OnUpdateName -> setName(event.newName)
            is HeadLandViewmodelUserEvent.OnUpdateDescription -> setDescription(event.newDescription)
            is HeadLandViewmodelUserEvent.OnToggleMode -> toggleAreaType(event.type)
            is HeadLandViewmodelUserEvent.OnSetDistance -> setDistance(
                lengthConverter.fromSystemValueToMeter(event.newDistance.toDouble())
            )
            is HeadLandViewmodelUserEvent.OnShowTutorialDialog -> showTutorialDialog(event)
            is HeadLandViewmodelUserEvent.OnWelcomeTutorialShown -> {
                // Only hides the welcome tutorial in state; nothing is written through
                // tutorialShownUseCase here.
                _viewState.update {
                    it.copy(
                        showTutorial = false
                    )
                }
            }
            is HeadLandViewmodelUserEvent.OnShowSegmentDialogValue -> {
                _viewState.update {
                    it.copy(
                        showSegmentTutorial = event.needShow
                    )
                }
            }
            is HeadLandViewmodelUserEvent.OnChangeDirection -> {
                // Reverses the direction from the last computation. If that direction is null,
                // reverse is not called, and the geometry chooses the direction itself. It
                // requires a loaded headland.
                viewModelScope.launch {
                    updateHeadlandMapData(
                        fieldHeadLand = viewState.value.fieldHeadLand!!,
                        preferredDirection = viewState.value.direction?.reverse()
                    )
                }
            }
        }
    }

    /**
     * Runs the field and headland loads concurrently inside one coroutineScope. The field Deferred
     * is also handed to the headland request. A failed field load throws from getOrThrow, which
     * cancels the sibling request and propagates out of the scope.
     */
    private suspend fun loadHeadLandData(
        fieldId: Int,
        headLandId: Int,
    ) {
        coroutineScope {
            val fieldRequest = async { loadPolygonOptionsUseCase(fieldId).getOrThrow() }
            val headLandRequest = async {
                loadHeadLand(headLandId, fieldRequest, fieldId)
            }
            val field = fieldRequest.await()

            // Only the first and the last user point are kept
            val headLand = headLandRequest.await().let {
                // Example: stored points [A, B, C, D] become [A, D]. A null list, or one with two
                // or fewer points, is kept unchanged.
                when (val points = it.originalPoints) {
                    null -> {
                        it
                    }
                    else -> {
                        when (with(GeometryUtils) { points.toList() }.size > 2) {
                            false -> it
                            true -> {
                                it.copy(
                                    originalPoints = with(GeometryUtils) { points.toList() }.let { list ->
                                        it.originalPoints!!.factory.createMultiPoint(
                                            arrayOf(list.first(), list.last())
                                        )
                                    }
                                )
                            }
                        }
                    }
                }
            }

            // fieldLineString must be in state before the call below, because
            // updateHeadlandMapData returns early without it. LatLng takes latitude first, so the
            // centroid's y comes before its x.
            _viewState.value = viewState.value.copy(
                fieldHeadLand = headLand,
                fieldLineString = field.polygon,
                center = LatLng(field.polygon.centroid.y, field.polygon.centroid.x),
                showTutorial = tutorialShownUseCase(Unit).getOrThrow()
            )
            // The stored traverseDirection seeds the first computation, so a reopened headland
            // keeps its saved direction.
            updateHeadlandMapData(
                fieldHeadLand = headLand,
                preferredDirection = headLand.traverseDirection.toDirection()
            )
        }
    }

    /**
     * Validation also writes saveHeadlandErrors into state as a side effect. Only the points and
     * polygon errors produce a one-shot event, and when both are present only the points error is
     * sent. Name and distance errors are shown only through state. A successful save finishes the
     * screen with saved = true.
     */
    private fun save() {
        val fieldHeadlandToSave = checkSaveConditions(viewState.value.fieldHeadLand)

        if (fieldHeadlandToSave != null) {
            viewModelScope.launch {
                saveHeadLandUseCase(fieldHeadlandToSave)
                    .onSuccess { exit(true) }
                    .onFailure { uiEventChanel.trySend(HeadlandEvents.ShowExceptionError) }
            }
        } else if (viewState.value.saveHeadlandErrors.contains(SaveHeadlandErrors.NotEnoughPointsError))
            uiEventChanel.trySend(HeadlandEvents.ShowNotEnoughPointsError)
        else if (viewState.value.saveHeadlandErrors.contains(SaveHeadlandErrors.InvalidHeadlandPolygon))
            uiEventChanel.trySend(HeadlandEvents.NotValidHeadlandError)
    }

    /**
     * Runs every check instead of stopping at the first one, so all problems are flagged together.
     * Each check adds to the existing error set; only InvalidHeadlandPolygon is removed here when
     * its check passes.
     */
    private fun checkSaveConditions(fieldHeadlandToCheck: FieldHeadLand?): FieldHeadLand? {
        if (fieldHeadlandToCheck == null) return null

        var foundError = false
        if (fieldHeadlandToCheck.name.isNullOrEmpty()) {
            _viewState.value = viewState.value.copy(
                isMapExpanded = false,
                saveHeadlandErrors = viewState.value.saveHeadlandErrors + SaveHeadlandErrors.NameError
            )
            foundError = true
        }

        // Compared exactly against 0.0, so any non-zero distance, however small, passes this
        // check.
        if (fieldHeadlandToCheck.distanceFromCorner == DEFAULT_DISTANCE) {
            _viewState.value = viewState.value.copy(
                isMapExpanded = false,
                saveHeadlandErrors = viewState.value.saveHeadlandErrors + SaveHeadlandErrors.EmptyDistanceError
            )
            foundError = true
        }

        // A non-ring headland needs at least MAX_POINTS_COUNT (2) segment points. Example: with
        // one point on a SIDE_LINE headland, NotEnoughPointsError is added. segmentLinePoints
        // comes from the last geometry update.
        if (fieldHeadlandToCheck.headLandType != HeadLandType.RING &&
            viewState.value.segmentLinePoints.size < MAX_POINTS_COUNT
        ) {
            _viewState.value = viewState.value.copy(
                saveHeadlandErrors = viewState.value.saveHeadlandErrors + SaveHeadlandErrors.NotEnoughPointsError
            )
            foundError = true
        }

        // Needs fieldLineString and uses the perimeter segment and headland line from the last
        // geometry computation.
        val isHeadlandPolygonValid = headLandGeometry.checkHeadLandValidity(
            viewState.value.fieldLineString!!,
            fieldHeadlandToCheck.headLandOnPerimeterSegment,
            fieldHeadlandToCheck.headLandLine
        )

        if (!isHeadlandPolygonValid) {
            _viewState.value = viewState.value.copy(
                saveHeadlandErrors = viewState.value.saveHeadlandErrors + SaveHeadlandErrors.InvalidHeadlandPolygon
            )
            foundError = true
        } else {
            _viewState.value = viewState.value.copy(
                saveHeadlandErrors = viewState.value.saveHeadlandErrors
                    .minus(SaveHeadlandErrors.InvalidHeadlandPolygon)
            )
        }

        // TooBigDistanceError is not checked again here; it reflects the error flag from the last
        // getHeadlandArea result.
        if (viewState.value.saveHeadlandErrors.contains(SaveHeadlandErrors.TooBigDistanceError)) {
            foundError = true
        }

        return if (foundError) {
            null
        } else {
            fieldHeadlandToCheck
        }
    }

    /**
     * Recomputes the headland from the field perimeter and the given headland, then emits a whole
     * new state. Without a loaded perimeter it does nothing at all, including writing history.
     */
    private suspend fun updateHeadlandMapData(
        fieldHeadLand: FieldHeadLand,
        addToHistoryStack: Boolean = false,
        preferredDirection: Direction? = null,
    ) = coroutineScope {
        val perimeter = viewState.value.fieldLineString ?: return@coroutineScope

        // Null originalPoints become an empty list; the RING case does not use these points.
        val pointsToCalculate = fieldHeadLand.originalPoints?.let {
            with(GeometryUtils) { it.toList() }
        }.orEmpty()

        // Maps the stored type to the geometry type: SIDE_LINE to SEGMENT and SIDE_FIELD to
        // FIELD_SIDE. RING receives neither points nor a preferred direction.
        val mapHeadlandData = when (fieldHeadLand.headLandType) {
            HeadLandType.RING -> {
                headLandGeometry.getHeadlandArea(
                    HeadlandParams(
                        perimeter = perimeter,
                        type = HeadlandType.RING,
                        distance = fieldHeadLand.distanceFromCorner
                    )
                )
            }
            HeadLandType.SIDE_LINE -> {
                headLandGeometry.getHeadlandArea(
                    HeadlandParams(
                        perimeter = perimeter,
                        type = HeadlandType.SEGMENT,
                        distance = fieldHeadLand.distanceFromCorner,
                        points = pointsToCalculate,
                        preferredDirection = preferredDirection,
                    )
                )
            }
            HeadLandType.SIDE_FIELD -> {
                headLandGeometry.getHeadlandArea(
                    HeadlandParams(
                        perimeter = perimeter,
                        type = HeadlandType.FIELD_SIDE,
                        distance = fieldHeadLand.distanceFromCorner,
                        points = pointsToCalculate,
                        preferredDirection = preferredDirection,
                    )
                )
            }
        }

        val headlandLineString = mapHeadlandData.headlandLineString
        val perimeterLine = mapHeadlandData.perimeterLine
        // Only for SIDE_LINE without an error are the user points replaced by the headlandPoints
        // the geometry returned; otherwise they are kept as given.
        val fieldHeadLandWithHeadland = fieldHeadLand.copy(
            headLandLine = headlandLineString,
            headLandOnPerimeterSegment = perimeterLine,
            originalPoints = when {
                fieldHeadLand.headLandType == HeadLandType.SIDE_LINE && !mapHeadlandData.error ->
                    mapHeadlandData.headlandPoints
                else -> fieldHeadLand.originalPoints
            },
            traverseDirection = mapHeadlandData.traverseDirection.toTraverseDirection()
        )

        // The input headland is recorded, not the computed copy, so undo and redo feed it back
        // through this method to rebuild its geometry.
        if (addToHistoryStack) {
            historyList.push(
                HeadlandMapAction(fieldHeadLand)
            )
        }

        // A ring is drawn from the headland line alone. The other types merge the headland line
        // with the perimeter segment into one coordinate list.
        val mapHeadlandPoints = when (fieldHeadLand.headLandType) {
            HeadLandType.RING -> {
                mapHeadlandData.headlandLineString
                    .coordinates?.toList()?.toLatLongList()
            }
            else -> {
                mapHeadlandData.headlandLineString.merge(
                    mapHeadlandData.perimeterLine
                ).coordinates?.toList()?.toLatLongList()
            }
        }

        // Copying the existing mapGraphic keeps fields not set here, such as
        // hidePerimeterArrowsLines during a drag.
        val mapGraphic = viewState.value.mapGraphic.copy(
            fieldPerimeter = perimeter.coordinates.toList().toLatLongList(),
            headLandPolygon = mapHeadlandPoints.orEmpty(),
            headLandPerimeter = mapHeadlandData.headlandStrokeCoordinates.toLatLongList(),
            debugLines = mapHeadlandData.debugData.debugLines.map { it.toLatLongList() },
            debugPoints = mapHeadlandData.debugData.debugPoints.toLatLongList()
        )

        // An exception from the geometry only raises an error event; the state below is still
        // emitted with whatever the result holds.
        if (mapHeadlandData.exception != null) {
            uiEventChanel.trySend(HeadlandEvents.ShowExceptionError)
        }

        // The error set is replaced as a whole, which clears name, distance, points and polygon
        // errors from earlier save attempts. Any point selection is dropped. distanceInSystemUnit
        // is truncated, so 10.9 units becomes 10.
        val headlandState = viewState.value.copy(
            mapGraphic = mapGraphic,
            fieldHeadLand = fieldHeadLandWithHeadland,
            segmentLinePoints = pointsToCalculate.toLatLongList(),
            historyPanelData = viewState.value.historyPanelData.copy(
                canRedo = historyList.canRedo(),
                canUndo = historyList.canUndo()
            ),
            selectedPoint = null,
            isDistanceError = false,
            saveHeadlandErrors = when (mapHeadlandData.error) {
                true -> emptySet<SaveHeadlandErrors>() + SaveHeadlandErrors.TooBigDistanceError
                else -> emptySet<SaveHeadlandErrors>()
            },
            direction = mapHeadlandData.traverseDirection,
            distanceInSystemUnit = lengthConverter.fromMeterToSystemValue(fieldHeadLand.distanceFromCorner).toInt()
        )

        // Emitting to a MutableStateFlow is the same as setting its value: a state equal to the
        // current one is not delivered again.
        _viewState.emit(headlandState)
    }

    /**
     * The first time a non-ring type is chosen while showSegmentTutorial is true, its tutorial
     * pages are sent once and the flag is cleared. SIDE_FIELD gets its own dialog; any other
     * non-ring type gets the segment dialog. The geometry is then recomputed with no preferred
     * direction.
     */
    private fun toggleAreaType(mode: HeadLandType) {
        if (mode != HeadLandType.RING && viewState.value.showSegmentTutorial) {
            val dialog = when (mode) {
                HeadLandType.SIDE_FIELD -> TutorialDialogTypes.SIDE_FIELD_DIALOG
                else -> TutorialDialogTypes.SEGMENT_AREA_DIALOG
            }

            uiEventChanel.trySend(
                HeadlandEvents.ShowTutorialDialog(dialog.dialogPages)
            )

            _viewState.value = viewState.value.copy(
                showSegmentTutorial = false
            )
        }

        viewModelScope.launch {
            val newField = viewState.value.fieldHeadLand!!.copy(
                headLandType = mode
            )

            updateHeadlandMapData(newField)
        }
    }

    /**
     * Expects meters. It is ignored until a headland is loaded and keeps the current direction.
     */
    private fun setDistance(distanceInMeters: Double) {
        val fieldHeadLand = viewState.value.fieldHeadLand ?: return
        viewModelScope.launch {
            val newField = fieldHeadLand.copy(
                distanceFromCorner = distanceInMeters
            )

            val direction = viewState.value.direction
            updateHeadlandMapData(
                fieldHeadLand = newField,
                preferredDirection = direction
            )
        }
    }

    /**
     * The name is trimmed, so an input of only spaces becomes empty and still fails the name check
     * when saving. Both the name flag and NameError are cleared.
     */
    private fun setName(newName: String) {
        val newField = viewState.value.fieldHeadLand?.copy(
            name = newName.trim()
        ) ?: return

        _viewState.value = viewState.value.copy(
            fieldHeadLand = newField,
            isNameError = false,
            saveHeadlandErrors = viewState.value.saveHeadlandErrors
                .minus(SaveHeadlandErrors.NameError)
        )
    }

    /**
     * The description is trimmed and not validated.
     */
    private fun setDescription(description: String) {
        val newField = viewState.value.fieldHeadLand?.copy(
            description = description.trim()
        ) ?: return

        _viewState.value = _viewState.value.copy(
            fieldHeadLand = newField
        )
    }

    private fun exit(saved: Boolean = false) {
        uiEventChanel.trySend(HeadlandEvents.Finish(saved))
    }

    /**
     * Rings take no points. A non-ring headland may hold at most MAX_POINTS_COUNT points, so a
     * third tap gives PointsLimitExceeded.
     */
    private fun handleAddPoint(event: HeadLandViewmodelUserEvent.OnAddPoint) {
        val areaType = _viewState.value.fieldHeadLand!!.headLandType
        if (areaType == HeadLandType.RING) return

        if (viewState.value.segmentLinePoints.size >= MAX_POINTS_COUNT) {
            uiEventChanel.trySend(HeadlandEvents.PointsLimitExceeded)
            return
        }

        viewModelScope.launch {
            val perimeter = viewState.value.fieldLineString!!

            // The tap is projected onto the headland's current perimeter segment, with longitude
            // as x and latitude as y. A failed projection is reported as
            // ShowUnableAddPointAtTheMiddle.
            val newPoint = GeometryUtils.findClosestPointOnPerimeter(
                perimeter = perimeter,
                headlandPerimeter = viewState.value.fieldHeadLand!!
                    .headLandOnPerimeterSegment.coordinates.toList(),
                originalPoint = Coordinate(
                    event.pressedPoint.longitude,
                    event.pressedPoint.latitude
                )
            ).getOrNull()

            if (newPoint != null) {
                val newField = viewState.value.fieldHeadLand?.let {
                    val newOriginalPoints = when {
                        it.originalPoints != null -> {
                            it.originalPoints?.let { multiPoint ->
                                GeometryUtils.plus(multiPoint, newPoint)
                            }
                        }
                        else -> {
                            // The first point has no MultiPoint to extend, so one is created with
                            // the headland line's factory.
                            it.headLandLine.factory.createMultiPoint(
                                arrayOf(newPoint)
                            )
                        }
                    }

                    it.copy(
                        originalPoints = newOriginalPoints
                    )
                } ?: return@launch

                updateHeadlandMapData(newField, addToHistoryStack = true)
            } else uiEventChanel.trySend(
                HeadlandEvents.ShowUnableAddPointAtTheMiddle
            )
        }
    }

    private fun showTutorialDialog(event: HeadLandViewmodelUserEvent.OnShowTutorialDialog) {
        uiEventChanel.trySend(HeadlandEvents.ShowTutorialDialogOnStart(event.tutorial.dialogPages))
    }

    /**
     * Converts the stored meters to the user's units and truncates the value to an Int for the
     * dialog.
     */
    private fun editDistance(event: HeadLandViewmodelUserEvent.OnEditDistance) {
        val distance = lengthConverter.fromMeterToSystemValue(
            _viewState.value.fieldHeadLand!!.distanceFromCorner
        ).toInt()
        uiEventChanel.trySend(HeadlandEvents.ShowEditMeasureDialog(distance))
    }

    private fun changeMapMode(event: HeadLandViewmodelUserEvent.OnChangeMapMode) {
        _viewState.value = _viewState.value.copy(
            mapType = event.newMode
        )
    }

    /**
     * The restored entry keeps the current name and distance, so undo only brings back the other
     * headland data, such as points and type. It does nothing when there is no entry to go back
     * to.
     */
    private fun undoAction() {
        if (!historyList.canUndo()) return

        val previousAction = historyList.undo()
        viewModelScope.launch {
            viewState.value.fieldHeadLand?.run {
                val newField = previousAction.fieldHeadLand.copy(
                    name = this.name,
                    distanceFromCorner = this.distanceFromCorner
                )
                val direction = viewState.value.direction
                updateHeadlandMapData(
                    fieldHeadLand = newField,
                    preferredDirection = direction
                )
            }
        }
    }

    /**
     * Mirrors undoAction: the current name, distance and direction are kept, and only the stored
     * entry's other data is restored.
     */
    private fun redoAction() {
        if (!historyList.canRedo()) return

        val nextAction = historyList.redo()
        viewModelScope.launch {
            viewState.value.fieldHeadLand?.run {
                val newField = nextAction.fieldHeadLand.copy(
                    name = this.name,
                    distanceFromCorner = this.distanceFromCorner
                )
                val direction = viewState.value.direction
                updateHeadlandMapData(
                    fieldHeadLand = newField,
                    preferredDirection = direction
                )
            }
        }
    }

    /**
     * Stores the selection only; the next geometry update clears it again.
     */
    private fun selectPoint(event: HeadLandViewmodelUserEvent.OnSelectPoint) {
        _viewState.value = viewState.value.copy(
            selectedPoint = event.point
        )
    }

    /**
     * The selected LatLng is turned into a Coordinate with longitude as x to find the point to
     * remove. Nothing happens if the headland has no user points. The deletion is added to
     * history.
     */
    private fun deleteSelectedPoint() {
        val pt = viewState.value.selectedPoint ?: return
        viewModelScope.launch {
            val field = viewState.value.fieldHeadLand!!
            field.originalPoints?.let {
                val newFld = field.copy(
                    originalPoints = with(GeometryUtils) {
                        it.minusPoint(Coordinate(pt.longitude, pt.latitude))
                    }
                )
                val direction = viewState.value.direction
                updateHeadlandMapData(
                    fieldHeadLand = newFld,
                    addToHistoryStack = true,
                    preferredDirection = direction
                )
            }
        }
    }

    private fun expandMap() {
        _viewState.value = viewState.value.copy(
            isMapExpanded = true
        )
    }

    private fun collapseMap() {
        _viewState.value = viewState.value.copy(
            isMapExpanded = false
        )
    }

    /**
     * Marker index 0 is the head point; any other index is treated as the tail.
     */
    private fun dragPoint(event: HeadLandViewmodelUserEvent.OnMarkerDragging) {
        viewModelScope.launch {
            _dragEvents.emit(
                DragEventData(
                    coordinate = Coordinate(
                        event.point.longitude,
                        event.point.latitude
                    ),
                    isHeadPoint = event.index == 0,
                    type = DragEventType.MOVE
                )
            )
        }
    }

    /**
     * Before START is emitted, it works out the part of the perimeter the dragged end may move
     * along and hides the arrow lines of that marker. MOVE events depend on projectedPoint being
     * set here first.
     */
    private fun startPointDrag(event: HeadLandViewmodelUserEvent.OnMarkerStartDrag) {
        viewModelScope.launch {
            val fieldHeadLand = viewState.value.fieldHeadLand ?: return@launch
            val points = viewState.value.fieldHeadLand!!.originalPoints?.let {
                with(GeometryUtils) { it.toList() }
            } ?: return@launch

            val pointsOnPerimeter = getPerimeterPointsWithoutTailingPoint(
                perimeter = fieldHeadLand.headLandOnPerimeterSegment.coordinates.toList(),
                points = points,
                isHeadPoint = event.index == 0,
            )

            _viewState.value = viewState.value.copy(
                mapGraphic = viewState.value.mapGraphic.copy(
                    hidePerimeterArrowsLines = event.index
                ),
                projectedPoint = HeadlandState.MovingPerimeterPoint(
                    pointsOnPerimeter
                )
            )

            _dragEvents.emit(
                DragEventData(
                    coordinate = Coordinate(
                        event.point.longitude,
                        event.point.latitude
                    ),
                    isHeadPoint = event.index == 0,
                    type = DragEventType.START
                )
            )
        }
    }

    /**
     * The arrow lines are shown again first. If no drag was started, END is not emitted, so
     * nothing is written to history.
     */
    private fun finishPointDrag(event: HeadLandViewmodelUserEvent.OnMarkerDragEnd) {
        viewModelScope.launch {
            _viewState.value = _viewState.value.copy(
                mapGraphic = _viewState.value.mapGraphic.copy(
                    hidePerimeterArrowsLines = null
                )
            )

            viewState.value.projectedPoint ?: return@launch

            _dragEvents.emit(
                DragEventData(
                    coordinate = Coordinate(
                        event.point.longitude,
                        event.point.latitude
                    ),
                    isHeadPoint = event.index == 0,
                    type = DragEventType.END
                )
            )
        }
    }

    // Cuts the perimeter segment so that only the part the dragged point may move along remains
    private fun getPerimeterPointsWithoutTailingPoint(
        perimeter: List<Coordinate>,
        points: List<Coordinate>,
        isHeadPoint: Boolean,
    ): List<Coordinate> {
        // Fewer than two coordinates cannot form a segment, so the dragged point gets nothing to
        // move along.
        if (perimeter.size < 2) return emptyList()

        val result = perimeter.toMutableList()
        // With a single user point there is no other end to bound the move, so the whole segment
        // remains.
        if (points.size < 2) return result
        // Example for the head: with perimeter [P0, P1, P2, P3] and the second user point equal to
        // P2, P0 and P1 are removed, leaving [P2, P3].
        if (isHeadPoint) {
            val index = result.indexOf(points[1])
            if (index >= 0) {
                result.removeAll(result.subList(0, index))
            } else {
                // If the other point is not on the segment, only the first coordinate is dropped.
                result.removeAll(result.subList(0, 1))
            }
        } else {
            // For the tail, the segment is cut after the next-to-last user point: [P0, P1, P2, P3]
            // with that point equal to P1 keeps [P0, P1]. If it is not found, only the last
            // coordinate is dropped.
            val index = result.indexOf(points[points.lastIndex - 1])
            if (index >= 0) {
                result.removeAll(result.subList(index + 1, result.size))
            } else {
                result.removeAll(result.subList(result.size - 1, result.size))
            }
        }
        return result
    }

    companion object {
        /**
         * The same value is both the upper limit for adding points and the lower limit for saving
         * a non-ring headland, so such a headland is saved with exactly two points.
         */
        const val MAX_POINTS_COUNT = 2
        /**
         * A distance equal to this value is treated as not entered when saving.
         */
        const val DEFAULT_DISTANCE = 0.0
    }
}
