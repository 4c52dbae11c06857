package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.gps_guidance.data_mediators.NavigationOpenGLDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassShiftEvent
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestResultDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesDataReceiver
import com.lanvilin.gps_guidance.domain.entity.SwitchRouteMapManagerEntity
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.Pattern
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.TrackRequestEntity
import com.lanvilin.gps_guidance.domain.repository.TrackParamsRepository
import com.lanvilin.gps_guidance.domain.usecase.DeleteRouteUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetRouteByIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.RenameRouteEntityUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.DeleteTrackEntityUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.LoadTracksUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.UpdateTrackEntityUseCase
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.nav.route_map_manager.PatternMapper
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.BufferFrePointListener
import com.lanvilin.task_manager.routes.model.SavedRoute
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.ShiftButton
import com.alvorix.lanvilin.db.entity.TrackEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RecordTrackGlViewModel(
    private val passesBuildingRequestResultDataReceiver: PassesBuildingRequestResultDataReceiver,
    private val passesDataReceiver: PassesDataReceiver,
    private val loadTracksUseCase: LoadTracksUseCase,
    private val trackParamsDataSource: TrackParamsRepository,
    private val deleteRouteUseCase: DeleteRouteUseCase,
    private val renameRouteEntityUseCase: RenameRouteEntityUseCase,
    private val getRouteByIdUseCase: GetRouteByIdUseCase,
    private val updateTrackEntityUseCase: UpdateTrackEntityUseCase,
    private val deleteTrackEntityUseCase: DeleteTrackEntityUseCase,
    private val navigationOpenGLDataReceiver: NavigationOpenGLDataReceiver,
) : ViewModel(), BufferFrePointListener {

    /**
     * Every change goes through update with copy, so concurrent launched jobs never overwrite each
     * other's fields.
     */
    private val _state = MutableStateFlow(OpenGlFieldState())

    /**
     * Guidance lines are reloaded only on success; on failure the shown list stays as it was.
     */
    fun deleteGuidanceLines(routeId: Int) = viewModelScope.launch {
        deleteRouteUseCase(routeId).onSuccess {
            loadGuidanceLines()
        }
    }

    fun updateRouteName(savedRoute: SavedRoute) = viewModelScope.launch {
        // A route without a name is renamed to an empty string. The pair is ordered name first,
        // then route id.
        renameRouteEntityUseCase(Pair(savedRoute.name ?: "", savedRoute.routeId)).onSuccess {
            loadGuidanceLines()
        }
    }

    /**
     * Tracks are reloaded only when the update succeeds.
     */
    fun updateTrack(trackEntity: TrackEntity) = viewModelScope.launch {
        updateTrackEntityUseCase(trackEntity).onSuccess {
            loadTracks()
        }
    }

    fun deleteTrack(trackId: Int) = viewModelScope.launch {
        deleteTrackEntityUseCase(trackId).onSuccess {
            loadTracks()
        }
    }

    private fun loadTracks() = viewModelScope.launch {
        val fieldId = this@RecordTrackGlViewModel.fieldId
        // Without a field no query is made and the track list is cleared.
        val tracks = if (fieldId == null) {
            emptyList()
        } else {
            // With no task selected, -1 is sent as the task id, so tracks are still requested for
            // the field alone.
            val taskId = trackParamsDataSource.taskStateFlow.value.task?.taskId ?: -1
            val trackRequest = TrackRequestEntity(fieldId, taskId)
            // A failed load also yields an empty list, so an error clears the tracks shown instead
            // of keeping the old ones.
            loadTracksUseCase(trackRequest).getOrNull() ?: emptyList()
        }

        _state.update {
            it.copy(tracks = tracks)
        }
    }

    private fun switchRouteMapManagerByRecentRoute(savedRouteId: Int) =
        viewModelScope.launch {
            getRouteByIdUseCase(savedRouteId)
                .onSuccess {
                    // Width comes from the saved route's coverage width, and tool shift always
                    // starts at 0.0. Rounded corners follow the current multi-headland setting.
                    val switchRouteMapManagerEntity = SwitchRouteMapManagerEntity(
                        fieldId = it.fieldId,
                        pattern = NavPattern.AB_RECENT_ROUTE,
                        width = it.coverageWidth,
                        toolShift = 0.0,
                        route = it,
                        null,
                        isRoundedCorners = viewState.value.multiHeadlandState.multipleHeadlandParam.isRoundedCorners,
                        false
                    )
                    // The bottom bar shows the recent route's name before the map manager switch
                    // event is sent.
                    _state.update { oldState ->
                        oldState.copy(
                            bottomBarState = oldState.bottomBarState.copy(
                                pattern = Pattern(
                                    pattern = NavPattern.AB_RECENT_ROUTE,
                                    routeName = it.name
                                )
                            )
                        )
                    }
                    navigationOpenGLDataReceiver.receiveSwitchRouteMapManagerEvent(
                        switchRouteMapManagerEntity
                    )
                }
        }

    fun sendResetInnerPatternEvent(pattern: NavPattern) {
        // Patterns that PatternMapper maps to null are ignored, so neither the receiver nor the
        // state changes.
        PatternMapper.map(pattern)?.also {
            passesBuildingRequestResultDataReceiver.receiveInnerPatternResetValue(it)
            // Selecting an inner pattern enables multiple headlands and resets manual AB points to
            // their defaults.
            _state.update { state ->
                state.copy(
                    multiHeadlandState = state.multiHeadlandState.copy(
                        multipleHeadlandParam = state.multiHeadlandState.multipleHeadlandParam.copy(
                            pattern = pattern
                        ),
                        isEnabled = true
                    ),
                    manualABPointsState = ManualABPointsState()
                )
            }
        }
    }

    /**
     * Each LEFT or RIGHT press sends a fixed custom shift of 0.01 relative to the initial
     * position. Other buttons do nothing.
     */
    fun cspShift(shift: ShiftButton) {
        when (shift) {
            ShiftButton.RIGHT -> {
                passesDataReceiver.receivePassesShiftEvent(
                    PassShiftEvent(
                        side = Side.RIGHT,
                        shiftValue = 0.01,
                        isCustomShiftValue = true,
                        isProportionateToInitialPosition = true
                    )
                )
            }

            ShiftButton.LEFT -> {
                passesDataReceiver.receivePassesShiftEvent(
                    PassShiftEvent(
                        side = Side.LEFT,
                        shiftValue = 0.01,
                        isCustomShiftValue = true,
                        isProportionateToInitialPosition = true
                    )
                )
            }

            ShiftButton.TO_MY_POSITION -> onShiftToCurrentPosition()

            else -> {}
        }
    }
}
