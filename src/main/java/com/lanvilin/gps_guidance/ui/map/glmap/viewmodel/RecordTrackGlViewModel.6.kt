package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.usecase.multi_headland.CheckMultiHeadlandAvailableUseCase
import com.lanvilin.domain.usecase.multi_headland.MultiHeadlandAvailabilityResult
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.NavigationOpenGLDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesDataReceiver
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.TrackRequestEntity
import com.lanvilin.gps_guidance.domain.repository.TrackParamsRepository
import com.lanvilin.gps_guidance.domain.usecase.LoadRecentRoutesUseCase
import com.lanvilin.gps_guidance.domain.usecase.poi.LoadPoiByFieldUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.LoadTracksUseCase
import com.lanvilin.gps_guidance.ui.map.glmap.view.DeviationBarState
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.BufferFrePointListener
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.enums.FieldOperationType
import com.alvorix.lanvilin.enums.MapTileExtraType
import com.alvorix.lanvilin.location.LocationProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel of the GL track recording map screen. Its screen state is kept in [OpenGlFieldState].
 */
class RecordTrackGlViewModel(
    private val passesDataReceiver: PassesDataReceiver,
    private val loadPoiByFieldUseCase: LoadPoiByFieldUseCase,
    private val loadTracksUseCase: LoadTracksUseCase,
    private val trackParamsDataSource: TrackParamsRepository,
    private val loadRecentRoutesUseCase: LoadRecentRoutesUseCase,
    private val checkMultiHeadlandAvailableUseCase: CheckMultiHeadlandAvailableUseCase,
    private val navigationOpenGLDataReceiver: NavigationOpenGLDataReceiver,
    private val _state: MutableStateFlow<OpenGlFieldState>,
    private val viewState: StateFlow<OpenGlFieldState>,
    private val _topBarState: MutableStateFlow<TopBarState>,
    private val _passShiftWindowState: MutableStateFlow<PassShiftWindowState>,
) : ViewModel(), BufferFrePointListener {

    companion object

    private suspend fun prepareInitialDataForRecording(fieldId: Int?) {
        // The loading flag is set from a separate coroutine so this function keeps running while
        // it waits. Cancelling it at the end stops it only if it has not started yet.
        val showLoadingJob = viewModelScope.launch {
            // Shows the loading state while the initial data loads
            _state.update { it.copy(isLoading = true) }
        }
        // A null fieldId or a failed load gives an empty list, so the state always receives a
        // list.
        val poiList = fieldId?.let { loadPoiByFieldUseCase(it).getOrNull() } ?: emptyList()
        val tracks = fieldId?.run {
            val task = trackParamsDataSource.taskStateFlow.value.task
            // When no task is selected, -1 is sent as the task id.
            loadTracksUseCase(
                TrackRequestEntity(
                    field = this,
                    task = task?.taskId ?: -1
                )
            ).getOrNull()
        } ?: emptyList()

        val recentRoutes = fieldId?.let { loadRecentRoutesUseCase(it).getOrDefault(emptyList()) } ?: emptyList()
        // INTERNAL and DEMO providers skip the availability check and are always treated as
        // available. For other providers, a failed check gives null, which makes isAvailable
        // false.
        val isMultiHeadlandAvailable = if (lanviLinSettings.getProviderType() == LocationProvider.ProviderType.INTERNAL ||
            lanviLinSettings.getProviderType() == LocationProvider.ProviderType.DEMO) {
            MultiHeadlandAvailabilityResult.Available
        } else {
            checkMultiHeadlandAvailableUseCase(Unit).getOrNull()
        }

        // If two POIs produce the same key, the later one replaces the earlier one in the map.
        val poiPoints = poiList
            .associate { poi ->
                PoiState.poiKey(poi.id, poi.name) to PoiState.toPoiPoint(poi)
            }

        val poiState = PoiState(poiPoints)

        val fieldMapLayerData = trackParamsDataSource.fieldLayerDataStateFlow.value
        // When no task type is set, the name "OTHER" is used to look up the operation type.
        val taskType = trackParamsDataSource.taskStateFlow.value.taskType?.entityTypeName ?: "OTHER"

        val implement = trackParamsDataSource.implementStateFlow.value.implement

        // A missing or zero coverage width falls back to the vehicle width. For example,
        // coverageWidth 0.0 with a vehicle width of 12.0 gives 12.0.
        val implementWidth = implement?.coverageWidth?.takeIf { it != 0.0 }
            ?: trackParamsDataSource.vehicleWidthStateFlow.value

        val distanceToImplement = trackParamsDataSource.distanceToImplementStateFlow.value
        val implementOffset = trackParamsDataSource.implementOffsetStateFlow.value
        val isReversible = trackParamsDataSource.implementStateFlow.value.implement?.isReversible ?: false

        val pattern = trackParamsDataSource.patternStateFlow.value

        val multiHeadlandState = trackParamsDataSource.newMultiHeadlandStateFlow.value

        // With no headland selected, the full work area is used.
        val headland = trackParamsDataSource.selectedHeadlandStateFlow.value ?: SelectedHeadland.FullWorkArea

        _state.update {
            it.copy(
               multiHeadlandState = it.multiHeadlandState.copy(
                    multiHeadlandParam = multiHeadlandState,
                    isAvailable = isMultiHeadlandAvailable is MultiHeadlandAvailabilityResult.Available
                ),
                poiState = poiState,
                tracks = tracks,
                routeList = recentRoutes,
                algorithmType = trackParamsDataSource.algorithmTypeStateFlow.value,
                isReversibleImplement = isReversible,
                fieldMapLayerData = fieldMapLayerData,
                vehicleFoId = trackParamsDataSource.vehicleStateFlow.value.vehicle?.foId,
                implementFoId = trackParamsDataSource.implementStateFlow.value.implement?.foId,
                bottomBarState = it.bottomBarState.copy(
                    pattern = pattern,
                    operationType = FieldOperationType.findByName(taskType),
                    implementWidth = implementWidth,
                    implementOffset = implementOffset,
                    distanceToImplement = distanceToImplement
                ),
                selectedHeadland = headland
            )
        }

        // This cancel does not clear isLoading. The state update above leaves that flag unchanged.
        showLoadingJob.cancel()
    }

    /**
     * Puts the new track info, bar states and implement position into the state in one update.
     */
    private fun updateTrackInfo(
        newTrackState: TrackInfoState,
        bottomBarState: BottomBarState,
        deviationBarState: DeviationBarState,
        updateImplementPosition: ImplementPosition
    ) {

        // All four parts change in one atomic update, so collectors never see new track info
        // paired with old bar states.
        _state.update {
            it.copy(
                trackInfoState = newTrackState,
                deviationBarState = deviationBarState,
                bottomBarState = bottomBarState,
                implementPosition = updateImplementPosition
            )
        }
    }

    private fun isThreeDViewSelected(): Boolean = lanviLinSettings.getPref("map_2d_3d", false)

    private fun isCropSelected(): Boolean = lanviLinSettings.getPref(MapTileExtraType.CROPS.getName(), true)

    private fun isPrescriptionMapSelected(): Boolean = lanviLinSettings.getPref("map_prescription_type", true)

    private fun isPoiLayerSelected(): Boolean = lanviLinSettings.getPref(MapTileExtraType.POI.getName(), true)

    fun onZoomGesture(scale: Float, zoomBounds: Pair<Float, Float>) {
        // The current factor is divided by the gesture scale and then clamped. For example, a
        // factor of 1.0 with a scale of 2.0 gives 0.5. A scale of 0 gives Infinity, which clamps
        // to zoomBounds.second. coerceIn throws if first is greater than second.
        _state.value = _state.value.copy(
            mapSettings = _state.value.mapSettings.copy(
                scaleFactor = (_state.value.mapSettings.scaleFactor *  (1 / scale))
                    .coerceIn(
                        zoomBounds.first,
                        zoomBounds.second
                    )
            )
        )
    }

    fun changeImplementState() {
        // Only the toggled value is sent to the receiver. trackInfoState is not changed here.
        val newStatus = !viewState.value.trackInfoState.isImplementDown

        navigationOpenGLDataReceiver.receiveCurrentImplementStatus(newStatus)
    }

    fun reverseImplement() {
        // Sends the switch event and flips the implement offset in the UI state right away
        val updatedImplementSwitchState = viewState.value.implementPosition.implementOffset * -1
        navigationOpenGLDataReceiver.receiveImplementSwitchEvent()

        _state.update { 
            it.copy(
                implementPosition = it.implementPosition.copy(
                    implementOffset = updatedImplementSwitchState
                )
            )
        }
    }

    fun showShiftLineView(visible: Boolean) {
        _passShiftWindowState.value = _passShiftWindowState.value.copy(visible = visible)

        // The top bar switches even when visible is false.
        _topBarState.value = TopBarState.ShiftLineTopBarState
    }

    /**
     * Saves shifting passes when there are candidates:
     * 1. Approves the shift and clears the pass candidates
     * 2. Hides the shift window and switches the top bar to the pause state
     *
     * */
    fun saveShiftingLines() {
        // With no candidates, nothing changes: the window stays open and the top bar keeps its
        // state.
        if (_state.value.routePassCandidates.isNotEmpty()) {
            passesDataReceiver.receivePassesShiftApprovedValues(true)
            _state.value = _state.value
                .copy(
                        routePassCandidates = emptyList()
                    )
            _passShiftWindowState.value = _passShiftWindowState.value.copy(visible = false)

            setTopBarPauseState()
        }
    }

    private fun setTopBarPauseState() {
        // The pause is sent to DataHub before the top bar shows the pause state.
        DataHub.emitTrackPause(true)
        _topBarState.value = TopBarState.PauseRecordingTopBarState
    }

    /**
     * Unlike saving, this runs without checking for candidates and sends no approval to the passes
     * receiver.
     */
    fun abortShiftingLines() {
        _state.value = _state.value.copy(routePassCandidates = emptyList())
        _passShiftWindowState.value = _passShiftWindowState.value.copy(visible = false)

        setTopBarPauseState()
    }

}
