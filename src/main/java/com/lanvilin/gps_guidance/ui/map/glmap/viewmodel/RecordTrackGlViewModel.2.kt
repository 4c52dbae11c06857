package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.converter.SpeedConverter
import com.lanvilin.domain.usecase.asb.UpdateSectionStateUseCase
import com.lanvilin.domain.usecase.firmware.CheckRealTimeShiftAvailabilityUseCase
import com.lanvilin.domain.usecase.multi_headland.CheckMultiHeadlandAvailableUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.ObserveSteerReadyStatusesUseCase
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.NavigationCurrentDataObservable
import com.lanvilin.gps_guidance.data_mediators.NavigationOpenGLDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestResultDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesDataReceiver
import com.lanvilin.gps_guidance.data_mediators.SectionControlDataEmitter
import com.lanvilin.gps_guidance.domain.repository.TrackParamsRepository
import com.lanvilin.gps_guidance.domain.usecase.ChangeRouteFavouriteStatusUseCase
import com.lanvilin.gps_guidance.domain.usecase.DeleteRouteUseCase
import com.lanvilin.gps_guidance.domain.usecase.FetchWorkAreaGeomUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetRouteByIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.LoadFieldGeomUseCase
import com.lanvilin.gps_guidance.domain.usecase.LoadRecentRoutesUseCase
import com.lanvilin.gps_guidance.domain.usecase.RenameRouteEntityUseCase
import com.lanvilin.gps_guidance.domain.usecase.SetSegmentTypeUseCase
import com.lanvilin.gps_guidance.domain.usecase.low_speed.SwitchLowSpeedModeUseCase
import com.lanvilin.gps_guidance.domain.usecase.poi.DeletePoiPointUseCase
import com.lanvilin.gps_guidance.domain.usecase.poi.LoadPoiByFieldUseCase
import com.lanvilin.gps_guidance.domain.usecase.poi.SavePoiPointUseCase
import com.lanvilin.gps_guidance.domain.usecase.section.SendNavigationSectionControlUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.DeleteTrackEntityUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.FetchSavedBufferBitmapUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.LoadTrackSectionMatrixFileUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.LoadTracksUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.UpdateTrackEntityUseCase
import com.lanvilin.gps_guidance.helpers.audio.AudioHelper
import com.lanvilin.gps_guidance.ui.map.glmap.navigation_notification.manager.NavigationAlertManager
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.BufferFrePointListener
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.RouteStrategy
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.CancelBackwardMovementUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveBackwardMovementCancelUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveBuildingRequestDataUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveControlSwitchPanelEvents
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentBearingUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentRecordingStateUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentRouteUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveImplementLineUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObservePositionAccuracyUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveRoteMapEndUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveSegmentTypeEventUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveSteeringStateEventsUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.RestartTailUseCase
import com.lanvilin.gps_guidance.ui.widget.SteerButton

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * View model for the OpenGL field map while a track is recorded. It loads the field, work area and
 * recording data in init, and exposes read-only StateFlows for the view.
 */
class RecordTrackGlViewModel(
    private val loadFieldGeomUseCase: LoadFieldGeomUseCase,
    private val fetchSavedTrackBitmap: FetchSavedBufferBitmapUseCase,
    private val fetchWorkAreaGeomUseCase: FetchWorkAreaGeomUseCase,
    private val observeCurrentRouteUseCase: ObserveCurrentRouteUseCase,
    private val observeCurrentRecordingStateUseCase: ObserveCurrentRecordingStateUseCase,
    private val observeBuildingRequestDataUseCase: ObserveBuildingRequestDataUseCase,
    private val passesBuildingRequestResultDataReceiver: PassesBuildingRequestResultDataReceiver,
    private val passesDataReceiver: PassesDataReceiver,
    private val observePositionAccuracyUseCase: ObservePositionAccuracyUseCase,
    private val loadPoiByFieldUseCase: LoadPoiByFieldUseCase,
    private val savePoiPointUseCase: SavePoiPointUseCase,
    private val deletePoiPintUseCase: DeletePoiPointUseCase,
    private val observeImplementLineUseCase: ObserveImplementLineUseCase,
    private val loadTracksUseCase: LoadTracksUseCase,
    private val trackParamsDataSource: TrackParamsRepository,
    internal val sendNavigationSectionControlUseCase: SendNavigationSectionControlUseCase,
    private val lengthConverter: LengthConverter,
    private val loadRecentRoutesUseCase: LoadRecentRoutesUseCase,
    private val changeRouteFavouriteStatusUseCase: ChangeRouteFavouriteStatusUseCase,
    private val deleteRouteUseCase: DeleteRouteUseCase,
    private val renameRouteEntityUseCase: RenameRouteEntityUseCase,
    private val getRouteByIdUseCase: GetRouteByIdUseCase,
    private val checkMultiHeadlandAvailableUseCase: CheckMultiHeadlandAvailableUseCase,
    private val updateTrackEntityUseCase: UpdateTrackEntityUseCase,
    private val deleteTrackEntityUseCase: DeleteTrackEntityUseCase,
    private val switchLowSpeedModeUseCase: SwitchLowSpeedModeUseCase,
    private val cancelBackwardMovementUseCase: CancelBackwardMovementUseCase,
    private val speedConverter: SpeedConverter,
    private val observeRoteMapEndUseCase: ObserveRoteMapEndUseCase,
    private val observeSteeringStateEventsUseCase: ObserveSteeringStateEventsUseCase,
    private val observeCurrentBearingUseCase: ObserveCurrentBearingUseCase,
    private val routeStrategies: List<RouteStrategy>,
    private val observeSegmentTypeEventUseCase: ObserveSegmentTypeEventUseCase,
    private val setSegmentTypeUseCase: SetSegmentTypeUseCase,
    private val observeBackwardMovementCancelUseCase: ObserveBackwardMovementCancelUseCase,
    private val restartTailUseCase: RestartTailUseCase,
    private val observeControlSwitchPanelEvents: ObserveControlSwitchPanelEvents,
    private val checkRealTimeShiftAvailabilityUseCase: CheckRealTimeShiftAvailabilityUseCase,
    private val observeSteerReadyStatusesUseCase: ObserveSteerReadyStatusesUseCase,
    private val stateHandle: SavedStateHandle,
    private val loadTrackSectionMatrixFileUseCase: LoadTrackSectionMatrixFileUseCase,
    private val updateSectionStateUseCase: UpdateSectionStateUseCase,
) : ViewModel(), BufferFrePointListener {

    // DataHub is one shared instance, and each cast exposes one of its roles. If DataHub lacks an
    // interface, the cast throws ClassCastException while the view model is being constructed.
    private val navigationOpenGLDataReceiver = DataHub as NavigationOpenGLDataReceiver
    private val passesBuildingDataReceiver = DataHub as PassesBuildingDataReceiver
    private val sectionControlDataEmitter = DataHub as SectionControlDataEmitter

    // Exposed only as a read-only StateFlow. Writes go through _state, which is also shared with
    // the alert manager and the building request handler.
    private val _state: MutableStateFlow<OpenGlFieldState> =
        MutableStateFlow(OpenGlFieldState())
    val viewState: StateFlow<OpenGlFieldState> = _state

    // Stays Initial until the init coroutine has run all of its steps.
    private val loadingFieldState: MutableStateFlow<LoadFieldState> =
        MutableStateFlow(LoadFieldState.Initial)
    val loadingFieldStateFlow: StateFlow<LoadFieldState> = loadingFieldState

    private val _topBarState: MutableStateFlow<TopBarState> = MutableStateFlow(TopBarState.Empty)
    val topBarState: StateFlow<TopBarState> = _topBarState

    private val _passShiftWindowState: MutableStateFlow<PassShiftWindowState> =
        MutableStateFlow(PassShiftWindowState())
    val passShiftWindowState: StateFlow<PassShiftWindowState> = _passShiftWindowState

    private val _userOutOfBoundsState: MutableStateFlow<UserOutOfBoundsState> =
        MutableStateFlow(UserOutOfBoundsState(true, Pair(0.0, 0.0), 0.0))
    val userOutOfBoundsState: StateFlow<UserOutOfBoundsState> = _userOutOfBoundsState

    // Has no replay and no buffer. emit suspends until every current subscriber has taken the
    // value, and a value emitted with no subscriber is lost.
    private val _savingMatrixState = MutableSharedFlow<String>()
    val savingMatrixStateFlow: SharedFlow<String> = _savingMatrixState

    // Lazy so that construction waits until first use. Property initializers run in declaration
    // order, and steeringButtonStateFlow is declared further down, so an eager initializer would
    // receive it before it is set.
    private val navigationAlertManager by lazy {
        NavigationAlertManager(
            DataHub as NavigationCurrentDataObservable,
            trackParamsDataSource,
            _state,
            steeringButtonStateFlow,
            speedConverter,
        )
    }

    // The newly selected field takes precedence over the current one
    val fieldId: Int? by lazy {
        // Evaluated once, on first read. Later changes to either repository flow do not update it.
        // It is null when neither state holds a field.
        trackParamsDataSource.newFieldStateFlow.value.field?.foId
            ?: trackParamsDataSource.fieldStateFlow.value.field?.foId
    }

    // -1 means no track id was passed in.
    private var trackId: Int = -1

    // Rendezvous channel: send suspends until a collector receives the action. receiveAsFlow hands
    // each action to exactly one collector, even when there are several.
    private val userActionChanel = Channel<GlMapUserActions>()

    private val userActionChanelFLow: Flow<GlMapUserActions> = userActionChanel.receiveAsFlow()

    private val implementPassHandler = ImplementPassHandler()

    private val implementPositionHandler = ImplementPositionHandler()

    // The handler receives the three state flows declared above. It must stay below them, or it
    // would be given fields that are not yet initialized.
    private val buildingRequestDataHandler = BuildingRequestDataHandler(
        _state,
        _topBarState,
        _passShiftWindowState,
        ::prepareDataForSteerAfterShift,
    )

    private var isFieldValid: Boolean = true

    // Null until the first steering button state is published.
    private val steeringButtonStateFlow: MutableStateFlow<SteerButton.State?> =
        MutableStateFlow(null)

    val steeringStateFlow: MutableStateFlow<SteerButton.State?> =
        MutableStateFlow(null)

    // NaN marks that no bearing has arrived yet. Test it with isNaN(), because NaN == NaN is false
    // and every ordered comparison with NaN is false.
    private var currentBearing: Float = Float.NaN

    private var prevBearing: Float = Float.NaN

    init {
        // Read from SavedStateHandle, so the id survives process recreation. Falls back to -1 when
        // the "track.id" key is absent.
        trackId = stateHandle["track.id"] ?: -1

        audioHelper = AudioHelper.getInstance()

        // Observers start first; the field data is loaded before the recording-related ones
        viewModelScope.launch {
            // These calls run one after another inside a single coroutine. Any call that suspends
            // holds back every later step, including the switch to LoadFieldState.Loaded.
            observeAccuracy()
            observeBearing()
            observeRouteChangesWithUserLocation()
            observeSteeringStateEvents()
            observeSegmentEvents()
            observeBackwardMovementCancel()
            observeSteerReadyStatuses()
            observeControlSwitchPanelEvents()
            // Routes are observed only when isAsb holds.
            if (isAsb) {
                observeRoutes()
            }
            prepareFieldData()
            prepareCurrentWorkArea()
            // This may be the first read of fieldId, which would fix its value for the rest of the
            // view model's life.
            prepareInitialDataForRecording(fieldId)
            checkRealTimeShiftAvailability()
            observeCurrentRecordingState()
            observeTrackRecordStateForSC()
            observeBuildingRequests()
            observeSwitchToInnerUri()
            observeImplementLine()
            // Set only once every earlier step has returned. If one of them throws, the flow never
            // leaves its previous state.
            loadingFieldState.value = LoadFieldState.Loaded
        }
    }
}
