package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.gps_guidance.data_mediators.NavigationOpenGLDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestResultDataReceiver
import com.lanvilin.gps_guidance.data_mediators.SectionControlDataEmitter
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.lanvilin.gps_guidance.domain.usecase.poi.DeletePoiPointUseCase
import com.lanvilin.gps_guidance.helpers.audio.AudioHelper
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.map.glmap.view.DeviationBarState
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.BufferFrePointListener
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentRecordingStateUseCase
import com.selrivel.section_control.SectionControlManager
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RecordTrackGlViewModel(
    private val deletePoiPintUseCase: DeletePoiPointUseCase,
    private val passesBuildingRequestResultDataReceiver: PassesBuildingRequestResultDataReceiver,
    private val sectionControlDataEmitter: SectionControlDataEmitter,
    private val navigationOpenGLDataReceiver: NavigationOpenGLDataReceiver,
) : ViewModel(), BufferFrePointListener {

    companion object

    private val _topBarState = MutableStateFlow<TopBarState>(TopBarState.Empty)

    private val _savingMatrixState = MutableSharedFlow<String>()

    private val userActionChanel = Channel<GlMapUserActions>()

    internal val _state: MutableStateFlow<OpenGlFieldState> =
        MutableStateFlow(OpenGlFieldState())
    private val viewState: StateFlow<OpenGlFieldState> = _state

    private var audioHelper: AudioHelper? = null

    var sectionControl: SectionControlManager? = null

    /**
     * The new status is the inverse of the current one, but this method does not flip isRecording
     * itself. The flag only changes once the receiver reports the new status back through the
     * state.
     */
    fun changeRecordingState(){
        val newStatus = !viewState.value.isRecording

        // Steering and the beep are stopped only on the recording-to-paused transition. Starting a
        // recording touches neither.
        if(viewState.value.isRecording){
            stopSteer()
            audioHelper?.stopBeep()
        }
        navigationOpenGLDataReceiver.receiveTrackRecordStatus(newStatus)
        if (newStatus) {
            // Starting clears the top bar, while pausing shows the pause bar.
            _topBarState.value = TopBarState.Empty
        } else {
            setTopBarPauseState()
        }
    }

    /**
     * This only ever stops a recording. When nothing is recording it does nothing, so it never
     * starts one.
     */
    fun stopRecordingIfNeeded() {
        if (viewState.value.isRecording) {
            changeRecordingState()
        }
    }

    fun followUserLocation() {
        _state.value = _state.value.copy(
            mapSettings = _state.value.mapSettings.copy(
                autoFollowStatus = true,
            )
        )
    }

    fun deletePoiPoint(id: Int){
        viewModelScope.launch {
            val result = deletePoiPintUseCase.invoke(id)
            // The local POI map is changed only after the delete succeeds. On failure the state is
            // left untouched.
            if (result.isSuccess) {
                val poiPoints = _state.value.poiState.poiPoints.toMutableMap()
                val poiPointToRemove = poiPoints.values.find { it.id == id }

                if (poiPointToRemove != null) {
                    // Map keys are built from both id and name, so the entry is first found by id
                    // and then its key is rebuilt.
                    val keyToRemove = PoiState.poiKey(
                        poiPointToRemove.id,
                        poiPointToRemove.name,
                    )
                    poiPoints.remove(keyToRemove)
                }

                _state.update { currentState ->
                    currentState.copy(
                        poiState = currentState.poiState.copy(
                            poiPoints = poiPoints,
                            wasFastTappedPoi = false,
                        )
                    )
                }
            }
        }
    }

    private fun resetPoiPoints() {
        _state.update { currentState ->
            val resetPois = currentState.poiState.poiPoints.mapValues {
                it.value.copy(isChecked = false)
            }
            currentState.copy(
                poiState = currentState.poiState.copy(
                    poiPoints = resetPois,
                    wasFastTappedPoi = false,
                )
            )
        }
    }

    fun onPoiTapped(key: Any) {
        // Non-String keys are ignored and do not clear the current selection.
        if (key !is String) return
        // Every POI is unchecked first. If the key is not in the map, the update below returns
        // early and all POIs stay unchecked.
        resetPoiPoints()

        _state.update { currentState ->
            val updatedPois = currentState.poiState.poiPoints.toMutableMap()
            val selectedPoint = updatedPois[key]?.copy(isChecked = true)
                ?: return@update currentState

            updatedPois[key] = selectedPoint

            currentState.copy(
                poiState = currentState.poiState.copy(
                    poiPoints = updatedPois,
                    selectedPoiPoint = selectedPoint,
                    wasFastTappedPoi = true
                )
            )
        }
    }

    fun onUserMovedPosition() {
        _state.value = _state.value.copy(
            mapSettings = _state.value.mapSettings.copy(
                autoFollowStatus = false,
                finishAutoRunWasCall = false,
            )
        )
    }

    fun onManualPointSelected() {
        val point = _state.value.currentPoint.point
        // Only points A and B are recorded; any other state is ignored. The stored point is the
        // user's location at the moment of the tap.
        when (point) {
            ManualPointState.POINT_A -> {
                passesBuildingRequestResultDataReceiver.receivePointAClickEvent(
                    requestUri = _state.value.currentPoint.requestUri
                )
                _state.update {
                    it.copy(
                        mapRoutePoints = it.mapRoutePoints.copy(
                            pointA = MapRoutePoint(
                                ManualPointState.POINT_A,
                                _state.value.trackInfoState.userLocation.coordinate,
                            )
                        )
                    )
                }
            }

            ManualPointState.POINT_B -> {
                passesBuildingRequestResultDataReceiver.receivePointBClickEvent(
                    requestUri = _state.value.currentPoint.requestUri
                )
                _state.update {
                    it.copy(
                        mapRoutePoints = it.mapRoutePoints.copy(
                            pointB = MapRoutePoint(
                                ManualPointState.POINT_B,
                                _state.value.trackInfoState.userLocation.coordinate,
                            )
                        )
                    )
                }
            }

            else -> {}
        }
    }

    fun saveMatrix(trackName: String) {
        // Spaces and colons become underscores, and the current time in milliseconds is appended.
        // For example, "North 2:3" becomes "North_2_3_<millis>.bin".
        val matrixFileName = trackName.replace(" ", "_").replace(":", "_") +
            "_${Calendar.getInstance().timeInMillis}.bin"

        viewModelScope.launch(Dispatchers.Default) {
            val res = sectionControl?.saveMatrixToFile(matrixFileName)

            // A null result, meaning there is no section control, counts as a failure. An empty
            // string is then emitted instead of a file name.
            if (res != true) {
                Log.e("MATRIX_FILE", res.toString())
                _savingMatrixState.emit("")
            } else {
                sectionControlDataEmitter.emitMatrixFile(matrixFileName)
                _savingMatrixState.emit(matrixFileName)
            }
            // The exit action is sent whether or not the save succeeded.
            userActionChanel.trySend(GlMapUserActions.ExitAfterMatrixFileSaved(trackName))
        }
    }

    private fun resetSimplePattern(
        pattern: NavPattern,
        multiHeadlandParam: MultiHeadlandParam?,
    ) {
        // The A/B points are cleared before the reset is sent, so stale points are not drawn
        // against the new pattern.
        _state.update {
            it.copy(
                mapRoutePoints = ManualABPointsState(),
            )
        }
        // A null parameter falls back to a default MultiHeadlandParam.
        val mhLParam = multiHeadlandParam ?: MultiHeadlandParam()
        navigationOpenGLDataReceiver.receiveResetPattern(
            pattern to mhLParam
        )
    }

    private fun updateBottomBarState(trackInfo: ObserveCurrentRecordingStateUseCase.CurrentRecordingTrackState): BottomBarState {
        val defBottomBarState = viewState.value.bottomBarState

        // Each field keeps its previous value when the new track state, or that field, is null.
        return defBottomBarState.copy(
            speed = trackInfo.currentRecordingTrackState?.gpsSpeed ?: defBottomBarState.speed,
            madeArea = trackInfo.currentRecordingTrackState?.geometryArea
                ?: defBottomBarState.madeArea,
            length = trackInfo.currentRecordingTrackState?.geometryLength ?: defBottomBarState.length,
            recordingTime = trackInfo.currentRecordingTrackState?.elapsedTime ?: defBottomBarState.recordingTime,
        )
    }

    private fun updateDeviationBarState(newTrackInfo: ObserveCurrentRecordingStateUseCase.CurrentRecordingTrackState): DeviationBarState {
        val prevDeviationBarState = viewState.value.deviationBarState

        return (newTrackInfo.deviationData?.let {
            val passIndex = it.passIndex
            val deviation: Int = it.deviationAmount
            val unitPostfix: String = it.unitPostfix

            // positive is nullable: true means right, false means left, and null means no
            // direction.
            val deviationDirection = when(it.positive){
                true -> DeviationBarState.DeviationDirection.RIGHT
                false -> DeviationBarState.DeviationDirection.LEFT
                else -> DeviationBarState.DeviationDirection.NONE
            }

            // Level 0 maps to green and 1 to orange. Any other value, including negatives, maps to
            // red.
            val deviationLevel = when(it.deviationLevel){
                0 -> DeviationBarState.DeviationLevel.GREEN
                1 -> DeviationBarState.DeviationLevel.ORANGE
                else -> DeviationBarState.DeviationLevel.RED
            }
            prevDeviationBarState.copy(
                isVisible = true,
                passIndex = passIndex,
                deviation = deviation,
                unitPostfix = unitPostfix,
                deviationLevel = deviationLevel,
                deviationDirection = deviationDirection,
                passType = it.passType
            )
        } ?: prevDeviationBarState).also {
            // The beep runs on every update. Without deviation data it uses the previous state
            // unchanged, including its visibility.
            beepDeviation(it)
        }
    }
}
