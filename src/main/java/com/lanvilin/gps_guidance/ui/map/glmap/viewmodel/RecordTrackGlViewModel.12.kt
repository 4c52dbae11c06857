package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.usecase.vehicle.steer_ready.ObserveSteerReadyStatusesUseCase
import com.lanvilin.gps_guidance.data_mediators.CurrentPassTypeEvent
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.NavigationOpenGLDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassShiftEvent
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestResultDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesDataReceiver
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.Pattern
import com.lanvilin.gps_guidance.domain.repository.TrackParamsRepository
import com.lanvilin.gps_guidance.domain.usecase.ChangeRouteFavouriteStatusUseCase
import com.lanvilin.gps_guidance.domain.usecase.LoadRecentRoutesUseCase
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.BufferFrePointListener
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveControlSwitchPanelEvents
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.OnOffButton
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.ShiftButton
import com.selrivel.nmea_parser.nmea.model.efr.steer_ready.SteerReadyError
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class RecordTrackGlViewModel(

        private val isWorkingOnAsbMachine: Boolean,
) : ViewModel(), BufferFrePointListener {

    private val navigationOpenGLDataReceiver: NavigationOpenGLDataReceiver = Mola3dNavigationOpenGLDataReceiver(App.getAppComponent())
    private val passesDataReceiver: PassesDataReceiver = Mola3dPassesDataReceiver.getInstance()
    private val passesBuildingRequestResultDataReceiver: PassesBuildingRequestResultDataReceiver = Mola3dPassesBuildingRequestResultDataReceiver(App.getAppComponent())
    private val trackParamsDataSource: TrackParamsRepository = TrackParamsDataSourceAdapter(App.getAppComponent())

    private val loadRecentRoutesUseCase: LoadRecentRoutesUseCase = App.getAppComponent().loadRecentRoutesUseCase()
    private val changeRouteFavouriteStatusUseCase: ChangeRouteFavouriteStatusUseCase = App.getAppComponent().changeRouteFavouriteStatusUseCase()
    private val observeControlSwitchPanelEvents = ObserveControlSwitchPanelEvents()
    private val observeSteerReadyStatusesUseCase: ObserveSteerReadyStatusesUseCase = App.getAppComponent().observeSteerReadyStatusesUseCase

    private var steerReadyError: SteerReadyError? = null
    private var isSteeringNow = false

    private val _state: MutableStateFlow<OpenGlFieldState> = MutableStateFlow(OpenGlFieldState())
    val viewState: StateFlow<OpenGlFieldState> = _state
    private val userActionChanel = Channel<GlMapUserActions>(Channel.BUFFERED)
    /**
     * Stays null until a button state is set, which makes an engage press stop steering.
     */
    private val steeringButtonStateFlow = MutableStateFlow<SteerButton.State?>(null)

    private fun observeSteerReadyStatuses() {
        // Steer-ready statuses are observed only for the STEER_READY location provider.
        if (lanviLinSettings.providerType == LocationProvider.ProviderType.STEER_READY) {
            observeSteerReadyStatusesUseCase
                    .observe()
                    .mapNotNull { it.getOrNull()?.steerReadyError }
                    .onEach { steerReadyError = it }
                    .launchIn(viewModelScope)
            observeSteerReadyStatusesUseCase.invoke(Unit)
        }
    }

    private fun observeControlSwitchPanelEvents() {
        observeControlSwitchPanelEvents.observe()
                .onEach { result ->
                    val controlSwitchPanelEvent = result.getOrNull()
                    Log.d(TAG, "controlSwitchPanelEvent = $controlSwitchPanelEvent")
                    controlSwitchPanelEvent?.let {
                        if (it.engage == OnOffButton.ON) {
                            cspStartStopSteer(it.engage)
                        }
                        if (it.implement == OnOffButton.ON) {
                            // With sections configured the implement button toggles section
                            // control; without sections it only reports the implement as on.
                            if (_state.value.sectionUiState.sections.isNotEmpty()) {
                                tryChangeSectionControlMode()
                            } else
                                navigationOpenGLDataReceiver.receiveCurrentImplementStatus(true)
                        }
                        if (it.changeMapView == OnOffButton.ON) {
                            nextMapOrientationMode()
                        }
                        if (it.shift != ShiftButton.NOT_PRESSED) {
                            // Inside update, `it` is the state; outside it, `it` is the panel
                            // event. The flag is set on every shift press, even when the shift
                            // itself is refused below.
                            _state.update { it.copy(resetShiftValue = true) }
                            if (viewState.value.isShiftFromCspAvailable) {
                                cspShift(it.shift)
                            } else {
                                // trySend does not suspend; if the buffer is full this message is
                                // dropped.
                                userActionChanel.trySend(GlMapUserActions.ShowRealTimeShiftIsNotAvailable)
                            }
                        }
                        if (it.a_b == OnOffButton.ON) {
                            // A manual point is taken only when its button is visible and a track
                            // is being recorded.
                            if (viewState.value.isManualPointButtonVisible && viewState.value.isRecording) onManualPointSelected()
                        }
                    }
                }
                .launchIn(viewModelScope)
        observeControlSwitchPanelEvents.invoke(Unit)

    }

    private fun cspStartStopSteer(onOffButton: OnOffButton) {
        if (onOffButton == OnOffButton.ON) {
            // A null state (nothing set yet) and STOP_STEER both stop steering; the two start
            // states go through the toggle.
            when (steeringButtonStateFlow.value) {
                SteerButton.State.WITHOUT_TEMPLATE -> {
                    startStopSteer()
                }
                SteerButton.State.START_STEER -> {
                    startStopSteer()
                }
                SteerButton.State.STOP_STEER -> {
                    stopSteer()
                }
                else -> {
                    stopSteer()
                }
            }
        }
    }

    private fun prepareDataForSteerAfterShift() {
        Log.d("ForSteerAfterShift_CURVE", "isSteeringNow = $isSteeringNow; isShiftRealTimeShiftAvalible = ${viewState.value.isRealTimeShiftAvailable}; isShiftPressed = ${viewState.value.isShiftPressed}; ")
        // Steering is re-prepared only while steering is active and a shift is in play (real-time
        // shift available or the shift button pressed); otherwise the resetShiftValue flag is left
        // as it is.
        if (!isSteeringNow || !(viewState.value.isRealTimeShiftAvailable || viewState.value.isShiftPressed)) return
        prepareDataForSteering()
        // Clears the flag set by a shift press once steering data has been rebuilt for the shifted
        // pass.
        _state.update { it.copy(resetShiftValue = false) }
    }
    //----------------------------------------------------------------------------------------------
    // MULTIHEADLAND OR HEADLAND

    fun onSwitchToInnerPattern() {
        DataHub.receiveCurrentPassTypeEvent(CurrentPassTypeEvent.SwitchPassType)
        val mhlSwitchToInnerUri: String = viewState.value.multiHeadlandState.mhlSwitchToInnerUri
        // The URI is sent once and then cleared, so a repeated switch does not resend it; the
        // pass-type event and resetHeadland run either way.
        if (mhlSwitchToInnerUri.isNotBlank()) {
            passesBuildingRequestResultDataReceiver.receiveSwitchToInnerPatternEvent(mhlSwitchToInnerUri to true)
            _state.update { it.copy(multiHeadlandState = it.multiHeadlandState.copy(mhlSwitchToInnerUri = "")) }
        }
        resetHeadland()
    }

    private fun resetMultipleHeadlandPattern(multipleHeadlandParam: MultiHeadlandParam) {
        // Also clears any manual A/B figure before the multi-headland parameters are saved,
        // broadcast and applied.
        _state.update {
            it.copy(
                    bottomBarState = it.bottomBarState.copy(pattern = Pattern(NavPattern.MULTI_HEADLAND)),
                    currentSimpleFigure = ManualABPointsState(),
                    multiHeadlandState = it.multiHeadlandState.copy(
                            multiHeadlandParam = multipleHeadlandParam,
                    )
            )
        }
        trackParamsDataSource.setNewMultiHeadland(multipleHeadlandParam)
        DataHub.receiveMultiHeadlandTrackParameters(multipleHeadlandParam)
        resetSimplePattern(NavPattern.MULTI_HEADLAND, multipleHeadlandParam)
    }

    //----------------------------------------------------------------------------------------------

    fun onShiftToCurrentPosition() {
        // The flag is raised before the shift event is sent.
        _state.update {
            it.copy(
                    resetShiftValue = true,
            )
        }
        passesDataReceiver.receivePassesShiftEvent(
                PassShiftEvent(
                        shift = true,
                        fromUser = true
                )
        )
    }

    //----------------------------------------------------------------------------------------------
    //Guidance Line
    private fun loadGuidanceLines(): Job = viewModelScope.launch {
        // Without a field the previous route list is kept.
        val fieldId = fieldId ?: return@launch
        // A failed load replaces the list with an empty one.
        val recentRoutes = loadRecentRoutesUseCase.invoke(fieldId).getOrDefault(emptyList())
        _state.update { it.copy(recentRoutes = recentRoutes) }
    }

    fun updateGuidanceLineFavouriteStatus(routeId: Int) = viewModelScope.launch {
        changeRouteFavouriteStatusUseCase
                .invoke(routeId)
                .onSuccess {
                    // The list is reloaded only after a successful change; on failure it stays as
                    // it was.
                    loadGuidanceLines()
                }
    }

    companion object {
        private const val TAG = "RecordTrackGlViewModel"
    }
}
