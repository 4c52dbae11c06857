/*
 * Drives a screen that records a field boundary from GPS positions, lets the user edit its
 * details, and saves it as a field. User input arrives as BoundaryInnerEvent values in
 * onUserEvent, which either changes the single state flow or sends one-shot commands to the UI
 * through an unlimited channel. Recording positions update the state directly and also pass the
 * recorded line through a separate reduce flow. Choosing FIELD_EDIT loads the recorded points into
 * the state's polygon builder, validates or repairs the polygon, simplifies it into
 * simplifiedFieldBoundaryLinePoints, and stopFieldRecording replaces the builder with one rebuilt
 * from those points. tryToSaveField later builds the saved entity from that builder and the name,
 * group, crop and area in state.
 */
package com.lanvilin.task_manager.fields.boundary_field

import android.location.Location
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.gps_guidance.domain.entity.FieldDomainEntity
import com.lanvilin.gps_guidance.domain.usecase.CheckFieldNameDuplicateUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetCropEntityByIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetGroupTypeByIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.SaveFieldEntityUseCase
import com.lanvilin.gps_guidance.domain.usecase.logger.LogFieldBoundaryMeasuringOffsetUseCase
import com.lanvilin.gps_guidance.maps.model.PolygonBuilder
import com.lanvilin.gps_guidance.recorder.FieldRecordingState
import com.lanvilin.passbuilder.util.GeometryUtils
import com.lanvilin.passbuilder.util.PolygonValid
import com.lanvilin.task_manager.fields.boundary_field.view.BoundaryReduceEvent
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.maps.Utils
import com.vividsolutions.jts.geom.Coordinate
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BoundaryViewModel(
    private val lengthConverter: LengthConverter,
    private val getCropEntityByIdUseCase: GetCropEntityByIdUseCase,
    private val getGroupTypeByIdUseCase: GetGroupTypeByIdUseCase,
    private val saveFieldEntityUseCase: SaveFieldEntityUseCase,
    private val logFieldBoundaryMeasuringOffsetUseCase: LogFieldBoundaryMeasuringOffsetUseCase,
    private val checkFieldNameDuplicateUseCase: CheckFieldNameDuplicateUseCase,
) : ViewModel() {

    /**
     * Starts from EMPTY_STATE with the system length units and a new PolygonBuilder;
     * restartFieldRecording builds the same initial state, so the two must be changed together.
     */
    private val _viewState: MutableStateFlow<BoundaryState> = MutableStateFlow(
        BoundaryState.EMPTY_STATE.copy(
            lengthUnits = lengthConverter.systemLengthUnits,
            polygonBuilder = PolygonBuilder()
        )
    )
    val viewState: StateFlow<BoundaryState> = _viewState

    /**
     * This is an unlimited channel, so trySend always succeeds and events sent while the UI is not
     * collecting are queued until it collects again.
     */
    private val uiEventChanel: Channel<BoundaryUiEvent> = Channel(Channel.UNLIMITED)
    val uiEventChanelFLow: Flow<BoundaryUiEvent> = uiEventChanel.receiveAsFlow()

    /**
     * Has no replay and no buffer, so emit suspends until the collector started in init has
     * received the event, and events are reduced one at a time in emission order.
     */
    private val _reduceEvent = MutableSharedFlow<BoundaryReduceEvent>()

    /**
     * Reads the latest value at the moment of the call; reading it again later in the same method
     * can return a different state if another coroutine updated it in between.
     */
    val currentState: BoundaryState
        get() = _viewState.value

    /**
     * Filled when FIELD_EDIT is chosen, from both the valid and the unrepairable branch, and read
     * by stopFieldRecording to build the polygon that gets saved; cleared on restart and at each
     * FIELD_EDIT attempt.
     */
    private val simplifiedFieldBoundaryLinePoints = mutableListOf<LatLng>()

    init {
        subscribeReduceEvents()
    }

    private fun subscribeReduceEvents() {
        // Each event's reduce receives the state current when the event is collected, and its
        // result becomes the new state.
        _reduceEvent
            .onEach { event -> _viewState.emit(event.reduce(currentState)) }
            .launchIn(viewModelScope)
    }

    // Method for reducing VM state with the given event
    suspend fun reduceState(event: BoundaryReduceEvent) {
        _reduceEvent.emit(event)
    }

    // Base method for handling user events
    fun onUserEvent(event: BoundaryInnerEvent) {
        // Several handlers launch coroutines on viewModelScope, so their state changes and channel
        // sends can happen after this method has returned.
        when (event) {
            is BoundaryInnerEvent.OnChangeMapMode -> onMapModeChanged(event.newMode)
            is BoundaryInnerEvent.OnCollapseMap -> collapseMap()
            is BoundaryInnerEvent.OnInfoButtonClick -> showInfoDialog()
            is BoundaryInnerEvent.OnOffsetPositionChange -> offsetPositionChange(event.offsetPosition)
            is BoundaryInnerEvent.StartStopRecording -> screenModeChange(event.boundaryScreenMode)
            is BoundaryInnerEvent.OnEditOffset -> showEditOffsetDialog()
            is BoundaryInnerEvent.OnOffsetDistanceChange -> setOffsetValue(event.offsetDistance)
            is BoundaryInnerEvent.OnPositionChanged -> updateLocation(event.location)
            is BoundaryInnerEvent.OnRecordingPositionChanged -> updateRecordingPosition(event.recordingState)
            // Dialog
            is BoundaryInnerEvent.OnAreaEditClicked -> showEditAreaDialog()
            // Actions dialog
            is BoundaryInnerEvent.OnCropTypeDialogShow -> showCropTypeDialogPicker()
            is BoundaryInnerEvent.OnDescriptionUpdated -> updateFieldDescription(event.fieldDescription)
            is BoundaryInnerEvent.OnFieldNameUpdated -> updateFieldName(event.fieldName)
            is BoundaryInnerEvent.OnFieldSave -> tryToSaveField()
            is BoundaryInnerEvent.OnGroupTypeDialogShow -> showGroupTypeDialog()
            is BoundaryInnerEvent.OnCropTypeIdUpdated -> onCropIdUpdated(event.cropId)
            is BoundaryInnerEvent.OnGroupTypeIdUpdated -> onGroupIdUpdated(event.groupTypeId)
            is BoundaryInnerEvent.OnAreaChange -> onAreaUpdated(event.area)
            is BoundaryInnerEvent.Finish -> closeActivity()
            is BoundaryInnerEvent.OnGpsStatusClick -> onGpsStatusClick()
            is BoundaryInnerEvent.UpdatePolyline -> updatePolylineFromView(event.segmentsList)
            is BoundaryInnerEvent.UpdateLockCameraPosition -> updateLockCameraPosition(event.isLockCameraPosition)
            is BoundaryInnerEvent.OnSaveInvalidField -> saveInvalidField()
            is BoundaryInnerEvent.OnRestartFieldRecording -> restartFieldRecording()
        }
    }

    private fun updateLockCameraPosition(isLock: Boolean) {
        _viewState.update { it.copy(isLockCameraPosition = isLock) }
    }

    private fun updatePolylineFromView(segmentsList: List<Polyline>) {
        _viewState.update {
            // Joins the points of all segments in list order; with no segments or no points, the
            // first and last recording points become null.
            val entireFieldPolyline = segmentsList.map { it.points }.flatten()
            it.copy(
                fieldPolygon = entireFieldPolyline,
                firstPointRecording = entireFieldPolyline.firstOrNull(),
                lastPointRecording = entireFieldPolyline.lastOrNull()
            )
        }
    }

    private fun updateRecordingPosition(recordingState: FieldRecordingState) {
        // A position without coordinates or fix quality is dropped entirely, so neither the state
        // nor the recorded line changes.
        if (recordingState.latLng == null || recordingState.fixQuality == null) return
        val mapCenter = recordingState.latLng
        val bearing = recordingState.bearing
        val gpsSpeed = recordingState.gpsSpeed
        val geometryLength = recordingState.geometryLength
        val geometryArea = recordingState.geometryArea

        _viewState.update {
            it.copy(
                bearing = bearing,
                gpsSpeed = gpsSpeed,
                fixQuality = recordingState.fixQuality,
                mapCenter = mapCenter,
                area = geometryArea,
                geometryLength = geometryLength,
                geometryChanged = recordingState.geometryChanged,
                isLocationUpdated = true,
            )
        }

        // The line goes through the reduce flow, so it is applied in a later coroutine step than
        // the direct state update above.
        viewModelScope.launch { reduceState(BoundaryReduceEvent.UpdateLineString(recordingState.fieldLine)) }
    }

    private fun onGpsStatusClick() {
        uiEventChanel.trySend(BoundaryUiEvent.ShowGpsStatusDialog)
    }

    private fun closeActivity() {
        // false marks a close without saving; Finish(true) is sent only after a successful save.
        uiEventChanel.trySend(BoundaryUiEvent.Finish(false))
    }

    private fun onAreaUpdated(area: Double) {
        _viewState.update { it.copy(area = area) }
    }

    private fun tryToSaveField() {
        // The builder is read before the coroutine starts, so the builder present at the moment of
        // the click is the one saved.
        val polygonBuilder = viewState.value.polygonBuilder
        viewModelScope.launch {
            // The duplicate check runs before the blank-name check, and a failed check counts as
            // not duplicated.
            val isFieldNameDuplicated = checkFieldNameDuplicateUseCase(currentState.fieldName)
                .getOrDefault(false)

            // Checks run in the order blank name, duplicate name, missing builder; for a name of
            // only spaces, isBlank is true and EmptyName is set before duplication matters.
            if (currentState.fieldName.isEmpty() || currentState.fieldName.isBlank()) {
                _viewState.update { it.copy(fieldNameState = BoundaryState.FieldNameState.EmptyName) }
                return@launch
            }

            if (isFieldNameDuplicated) {
                _viewState.update { it.copy(fieldNameState = BoundaryState.FieldNameState.NameIsDuplicated) }
                return@launch
            }

            if (polygonBuilder == null) {
                uiEventChanel.trySend(BoundaryUiEvent.ErrorSavingField)
                return@launch
            }

            // The same state snapshot is used for saving and for logging the offset
            val state = currentState
            // A group or crop that has not been chosen is saved as -1.
            val fieldDomainEntity = FieldDomainEntity(
                fieldName = state.fieldName,
                description = state.description,
                geometrySource = FieldEntity.GeometrySource.GPS,
                polygonBuilder = polygonBuilder,
                groupId = state.groupType?.foId ?: -1,
                cropId = state.cropType?.foId ?: -1,
                area = state.area
            )

            val saveResult = saveFieldEntityUseCase.invoke(fieldDomainEntity)

            // On success the UI is told to finish and the offset position from the same snapshot
            // is logged.
            if (saveResult.isSuccess) {
                uiEventChanel.trySend(BoundaryUiEvent.Finish(true))
                logFieldBoundaryMeasuringOffsetUseCase(state.offset.offsetPosition)
            }

            // A Result holds either a value or an exception, so exactly one of these two branches
            // runs for each save.
            if (saveResult.exceptionOrNull() != null) {
                uiEventChanel.trySend(BoundaryUiEvent.ErrorSavingField)
            }
        }
    }

    private fun onGroupIdUpdated(groupTypeId: Int) {
        viewModelScope.launch {
            // A failed lookup yields null, which clears any group chosen before.
            val groupType = getGroupTypeByIdUseCase(groupTypeId).getOrNull()
            _viewState.update { it.copy(groupType = groupType) }
        }
    }

    private fun onCropIdUpdated(cropId: Int) {
        viewModelScope.launch {
            val cropEntity = getCropEntityByIdUseCase(cropId).getOrNull()
            _viewState.update { it.copy(cropType = cropEntity) }
        }
    }

    private fun showGroupTypeDialog() {
        uiEventChanel.trySend(BoundaryUiEvent.ShowGroupTypePickerDialog)
    }

    private fun showCropTypeDialogPicker() {
        uiEventChanel.trySend(BoundaryUiEvent.ShowCropTypePickerDialog)
    }

    private fun updateFieldDescription(fieldDescription: String) {
        _viewState.update { it.copy(description = fieldDescription) }
    }

    /**
     * Editing the name resets any earlier name error, so the error stays visible until the next
     * edit.
     */
    private fun updateFieldName(fieldName: String) {
        _viewState.update {
            it.copy(
                fieldName = fieldName,
                fieldNameState = BoundaryState.FieldNameState.Acceptable
            )
        }
    }

    /**
     * After clearing the points and state, the mode goes through screenModeChange; with
     * OFFSET_MODE as target none of its branches run, so it only stores the mode.
     */
    private fun restartFieldRecording() = viewModelScope.launch {
        simplifiedFieldBoundaryLinePoints.clear()
        _viewState.update {
            BoundaryState.EMPTY_STATE.copy(
                lengthUnits = lengthConverter.systemLengthUnits,
                polygonBuilder = PolygonBuilder()
            )
        }
        uiEventChanel.trySend(BoundaryUiEvent.ResetRecording)
        screenModeChange(BoundaryScreenMode.OFFSET_MODE)
    }

    /**
     * Stop recording with the last simplified field geometry
     * and give an opportunity to the user to save the simplified field
     * */
    private fun saveInvalidField() = viewModelScope.launch {
        // Uses whatever simplified points the last FIELD_EDIT attempt left behind, which for an
        // unrepairable polygon are the simplified points of that polygon, then sets FIELD_EDIT
        // directly without validating again.
        stopFieldRecording()
        _viewState.update { it.copy(boundaryScreenMode = BoundaryScreenMode.FIELD_EDIT) }
    }

    /**
     * OFFSET_MODE to BOUNDARY_RECORDING starts recording, BOUNDARY_PAUSE to BOUNDARY_RECORDING
     * continues it, any move to BOUNDARY_PAUSE pauses it, and FIELD_EDIT first validates the
     * geometry; the new mode is stored only when no branch returns early, so a rejected FIELD_EDIT
     * leaves the mode unchanged.
     */
    private fun screenModeChange(boundaryScreenMode: BoundaryScreenMode) = viewModelScope.launch {
        if (viewState.value.boundaryScreenMode == BoundaryScreenMode.OFFSET_MODE && boundaryScreenMode == BoundaryScreenMode.BOUNDARY_RECORDING) {
            uiEventChanel.trySend(BoundaryUiEvent.StartRecording)
        }
        if (viewState.value.boundaryScreenMode == BoundaryScreenMode.BOUNDARY_PAUSE && boundaryScreenMode == BoundaryScreenMode.BOUNDARY_RECORDING) {
            uiEventChanel.trySend(BoundaryUiEvent.ContinueRecording)
        }
        if (boundaryScreenMode == BoundaryScreenMode.BOUNDARY_PAUSE) {
            uiEventChanel.trySend(BoundaryUiEvent.PauseRecording)
        }
        if (boundaryScreenMode == BoundaryScreenMode.FIELD_EDIT) {
            val actualPolygonBuilder = viewState.value.polygonBuilder
            simplifiedFieldBoundaryLinePoints.clear()
            // The recorded points are added to the builder already in state; with a null builder
            // nothing is added and the check below returns false.
            actualPolygonBuilder?.addAllPoints(viewState.value.fieldPolygon)

            if (!isGeometryValidForSaving(actualPolygonBuilder)) {
                uiEventChanel.trySend(BoundaryUiEvent.ShowNotValidGeometry)
                return@launch
            }

            var simplifiedCoordinates = actualPolygonBuilder?.fieldPolygon?.coordinates

            // The check above has already returned false for a null builder or polygon, so both
            // are non-null here.
            if (!actualPolygonBuilder!!.fieldPolygon!!.isValid) {
                // An invalid polygon is first repaired with makeValid; if the result is still
                // invalid, its simplified points are kept for saveInvalidField and the user is
                // asked what to do.
                val validatedPolygon = PolygonValid()
                    .makeValid(actualPolygonBuilder.fieldPolygon)
                simplifiedCoordinates = validatedPolygon.coordinates
                if (!validatedPolygon.isValid) {
                    simplifiedFieldBoundaryLinePoints.addAll(
                        simplifiedCoordinates?.let { simplifyFieldPolygonCoordinates(it.toList()) }.orEmpty()
                    )
                    uiEventChanel.trySend(BoundaryUiEvent.ShowInvalidGeometryDialog)
                    return@launch
                }
            }
            // For a valid or repaired polygon, the simplified points replace the recorded ones and
            // recording stops.
            simplifiedFieldBoundaryLinePoints.addAll(
                simplifiedCoordinates?.let { simplifyFieldPolygonCoordinates(it.toList()) }.orEmpty()
            )
            stopFieldRecording()

        }
        _viewState.update { it.copy(boundaryScreenMode = boundaryScreenMode) }
    }

    private fun isGeometryValidForSaving(polygonBuilder: PolygonBuilder?): Boolean {
        // A null builder counts as area 0.0; the area must be strictly above MINIMAL_AREA, so an
        // area of exactly 10.0 is rejected.
        val area = polygonBuilder?.area ?: 0.0
        if (area <= MINIMAL_AREA || polygonBuilder?.fieldLine == null || polygonBuilder.fieldPolygon == null) {
            return false
        }
        return true
    }

    /**
     * Replaces the builder, polygon and area in state with ones built from the simplified points,
     * so the saved area is that of the simplified boundary.
     */
    private fun stopFieldRecording() {
        uiEventChanel.trySend(BoundaryUiEvent.StopRecording)
        val fieldPolygonBuilder = PolygonBuilder()
        fieldPolygonBuilder.addAllPoints(simplifiedFieldBoundaryLinePoints)
        _viewState.update {
            it.copy(
                fieldPolygon = simplifiedFieldBoundaryLinePoints,
                area = fieldPolygonBuilder.area,
                polygonBuilder = fieldPolygonBuilder
            )
        }
    }

    private suspend fun simplifyFieldPolygonCoordinates(fieldPerimeterCoordinate: List<Coordinate>): List<LatLng> =
        coroutineScope {
            // An empty perimeter yields an empty list without touching the geometry helpers.
            if (fieldPerimeterCoordinate.isEmpty()) return@coroutineScope emptyList()
            // The helper below gets a new mutable copy, so the caller's list is not changed by it.
            val fieldLineAsCoordinates = fieldPerimeterCoordinate
                .toMutableList()

            GeometryUtils.checkIfCoordinatesAreDistancedEnough(
                fieldLineAsCoordinates,
                MIN_COORDINATE_DISTANCE
            )
            val fieldLine = GeometryUtils.defaultFactory.createLineString(
                fieldLineAsCoordinates.toTypedArray()
            )
            // Simplifies the line with the fixed distance tolerance and converts each remaining
            // coordinate back to LatLng.
            GeometryUtils
                .simplify(fieldLine, SIMPLIFIER_DISTANCE_TOLERANCE)
                .coordinates
                .map { Utils.toLatLng(it) }
        }

    private fun updateLocation(location: Location) {
        // Only bearing and map center change here; fix quality, speed and area come only from
        // recording positions.
        val mapCenter = LatLng(location.latitude, location.longitude)
        _viewState.update {
            it.copy(
                bearing = location.bearing,
                mapCenter = mapCenter
            )
        }
    }

    private fun setOffsetValue(offsetDistance: Double) {
        // The offset distance is kept in system units and its metre value is derived from it by
        // the converter.
        _viewState.update {
            it.copy(
                offset = currentState.offset.copy(offsetDistance = offsetDistance),
                offsetInMeters = lengthConverter.fromSystemValueToMeter(offsetDistance)
            )
        }
    }

    private fun showEditOffsetDialog() {
        uiEventChanel.trySend(BoundaryUiEvent.ShowEditMeasureDialog(viewState.value.offset.offsetDistance))
    }

    private fun showEditAreaDialog() {
        // The first click only shows the warning and marks it as shown; each later click opens the
        // area editor with the current area.
        if (viewState.value.isAlreadyShownWarningAreaDialog) {
            uiEventChanel.trySend(BoundaryUiEvent.ShowEditAreaDialog(viewState.value.area))
        } else {
            _viewState.update { it.copy(isAlreadyShownWarningAreaDialog = true) }
            uiEventChanel.trySend(BoundaryUiEvent.ShowAreaWarningDialog)
        }
    }

    private fun offsetPositionChange(offsetPosition: OffsetPosition) {
        // CENTER sets the offset distance to 0.0; every other position keeps the distance it
        // already has.
        val currentOffset = when (offsetPosition) {
            OffsetPosition.CENTER -> currentState.offset.copy(offsetDistance = 0.0)
            else -> currentState.offset
        }
        _viewState.update {
            it.copy(offset = currentOffset.copy(offsetPosition = offsetPosition))
        }
    }

    private fun onMapModeChanged(mapMode: Int) {
        _viewState.update { it.copy(mapType = mapMode) }
    }

    private fun collapseMap() {
        _viewState.update { it.copy(isMapExpanded = false) }
    }

    private fun showInfoDialog() {
        uiEventChanel.trySend(BoundaryUiEvent.ShowInfoDialog)
    }

    /**
     * MINIMAL_AREA is used only by isGeometryValidForSaving; the other two constants are used by
     * simplifyFieldPolygonCoordinates.
     */
    companion object {
        /**
         * Minimum distance between two neighbouring boundary points
         * */
        const val MIN_COORDINATE_DISTANCE = 1.6

        /**
         * Distance tolerance used to simplify the field boundary line
         * */
        const val SIMPLIFIER_DISTANCE_TOLERANCE = 0.000002

        /**
         * Min saved field area
         */
        private const val MINIMAL_AREA = 10.0
    }
}
