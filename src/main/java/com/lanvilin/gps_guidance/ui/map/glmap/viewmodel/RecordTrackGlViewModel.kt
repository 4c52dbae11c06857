package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.converter.SpeedConverter
import com.lanvilin.domain.usecase.asb.UpdateSectionStateUseCase
import com.lanvilin.domain.usecase.firmware.CheckRealTimeShiftAvailabilityUseCase
import com.lanvilin.domain.usecase.multi_headland.CheckMultiHeadlandAvailableUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.ObserveSteerReadyStatusesUseCase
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
import com.lanvilin.passbuilder.util.GeodeticUtils
import com.selrivel.nmea_parser.nmea.model.efr.steer_ready.SteerReadyError
import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent
import com.selrivel.section_control.SectionControlManager
import com.selrivel.section_control.service.ServiceBinder

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

@HiltViewModel
class RecordTrackGlViewModel @Inject constructor(
    //Use Cases
    private val loadRecentRoutesUseCase: LoadRecentRoutesUseCase,
    private val checkRealTimeShiftAvailabilityUseCase: CheckRealTimeShiftAvailabilityUseCase,
    private val deleteTrackEntityUseCase: DeleteTrackEntityUseCase,
    private val getRouteByIdUseCase: GetRouteByIdUseCase,
    private val changeRouteFavouriteStatusUseCase: ChangeRouteFavouriteStatusUseCase,
    private val deleteRouteUseCase: DeleteRouteUseCase,
    private val fetchWorkAreaGeomUseCase: FetchWorkAreaGeomUseCase,
    private val deletePoiPintUseCase: DeletePoiPointUseCase,
    private val observeSteeringStateEventsUseCase: ObserveSteeringStateEventsUseCase,
    private val checkMultiHeadlandAvailableUseCase: CheckMultiHeadlandAvailableUseCase,
    private val fetchSavedTrackBitmap: FetchSavedBufferBitmapUseCase,
    private val loadFieldGeomUseCase: LoadFieldGeomUseCase,
    private val loadPoiByFieldUseCase: LoadPoiByFieldUseCase,
    private val savePoiPointUseCase: SavePoiPointUseCase,
    private val observeSteerReadyStatusesUseCase: ObserveSteerReadyStatusesUseCase,
    private val observeRoteMapEndUseCase: ObserveRoteMapEndUseCase,
    private val observeSegmentTypeEventUseCase: ObserveSegmentTypeEventUseCase,
    private val observeCurrentBearingUseCase: ObserveCurrentBearingUseCase,
    private val switchLowSpeedModeUseCase: SwitchLowSpeedModeUseCase,
    private val loadTrackSectionMatrixFileUseCase: LoadTrackSectionMatrixFileUseCase,
    private val cancelBackwardMovementUseCase: CancelBackwardMovementUseCase,
    private val observeBackwardMovementCancelUseCase: ObserveBackwardMovementCancelUseCase,
    private val restartTailUseCase: RestartTailUseCase,
    private val observeControlSwitchPanelEvents: ObserveControlSwitchPanelEvents,
    private val updateSectionStateUseCase: UpdateSectionStateUseCase,
    private val renameRouteEntityUseCase: RenameRouteEntityUseCase,
    private val setSegmentTypeUseCase: SetSegmentTypeUseCase,
    private val updateTrackEntityUseCase: UpdateTrackEntityUseCase,
    private val observeCurrentRouteUseCase: ObserveCurrentRouteUseCase,
    private val observeCurrentRecordingStateUseCase: ObserveCurrentRecordingStateUseCase,
    private val observeImplementLineUseCase: ObserveImplementLineUseCase,
    private val loadTracksUseCase: LoadTracksUseCase,
    internal val sendNavigationSectionControlUseCase: SendNavigationSectionControlUseCase,

    //Data receivers
    private val navigationOpenGLDataReceiver: NavigationOpenGLDataReceiver,
    private val passesDataReceiver: PassesDataReceiver,
    private val passesBuildingDataReceiver: PassesBuildingDataReceiver,

    private val sectionControlDataEmitter: SectionControlDataEmitter,
    private val trackParamsDataSource: TrackParamsRepository,
    private val lengthConverter: LengthConverter,
    private val speedConverter: SpeedConverter,
    private val observeBuildingRequestDataUseCase: ObserveBuildingRequestDataUseCase,
    private val observePositionAccuracyUseCase: ObservePositionAccuracyUseCase,
    private val stateHandle: SavedStateHandle,
    private val buildingRequestDataHandler: BuildingRequestDataHandler,
    private val implementPositionHandler: ImplementPositionHandler,
    private val implementPassHandler: ImplementPassHandler,
    routeStrategies: Set<@JvmSuppressWildcards RouteStrategy>,
    private val passesBuildingRequestResultDataReceiver: PassesBuildingRequestResultDataReceiver,
) : ViewModel(), BufferFrePointListener {

    companion object {
        /**
         * "passes_" also occurs inside "active_passes_". A startsWith check on PASS_PREFIX keeps
         * the two apart, but a contains or endsWith check would match both.
         */
        const val ACTIVE_PASS_PREFIX = "active_passes_"
        const val BEEP_FREQUENCY = 500
        const val DEFAULT_EMPTY_FIELD_SIDE = 30000.0
        const val DELAY_BEFORE_LOADING_DIALOG = 500L
        const val DISTANCE_TO_BOUNDS_FOR_MAGNIFIER = 15.0
        const val IMPLEMENT_HORIZONTAL_LINE_PREFIX = "implement_horizontal_line"
        const val IMPLEMENT_SWITCH_OFFSET_LINE_PREFIX = "implement_switch_line"
        const val IMPLEMENT_VERTICAL_LINE_PREFIX = "implement_vertical_line"
        const val MARKER_PREFIX = "marker_"
        const val MIN_BEEP_LEVEL = 3
        const val PASS_PREFIX = "passes_"
        const val PERCENT_LIMIT = 100
        const val TAG = "RecordTrackGlViewModel"
    }

    private var isSteeringNow: Boolean = false

    private var isMagnifiedManualPoitA: Boolean = false

    private var lastRecordedPoiGeoPoint: GeodeticUtils.GeoPoint? = null

    // Like sectionControl and audioHelper below, this is lateinit. Any access before assignment
    // throws rather than returning null.
    private lateinit var serviceBinder: ServiceBinder
    internal lateinit var sectionControl: SectionControlManager

    private lateinit var audioHelper: AudioHelper

    private var sectionControlJob: Job? = null

    // The injected set is copied once into a list. Iteration order is the set's order at
    // construction, and later lookups never touch the injected set.
    private val routeStrategies: List<RouteStrategy> = routeStrategies.toList()
    // Must be assigned before first read, otherwise UninitializedPropertyAccessException is
    // thrown.
    private lateinit var activeRouteStrategy: RouteStrategy

    private var currentRouteState: ObserveCurrentRouteUseCase.DetectedRouteState? = null

    // Unbuffered rendezvous channel. Each send suspends until a collector takes the action, so no
    // user action is ever queued or lost before collection starts.
    private val userActionChanel: Channel<GlMapUserActions> = Channel()
    // With receiveAsFlow every action goes to exactly one collector and is never replayed. A
    // second collector would split the actions with the first, not duplicate them.
    private val userActionChanelFLow: Flow<GlMapUserActions> = userActionChanel.receiveAsFlow()

    private var steerReadyError: SteerReadyError? = null

    // Internal rather than private so same-module code can write state directly. The UI should
    // only see the read-only viewState.
    internal val _state = MutableStateFlow(OpenGlFieldState())
    val viewState: StateFlow<OpenGlFieldState> = _state.asStateFlow()

    // Internal for the same reason as _state; loadingFieldStateFlow is the read-only view.
    internal val loadingFieldState = MutableStateFlow(LoadFieldState())
    val loadingFieldStateFlow: StateFlow<LoadFieldState> = loadingFieldState.asStateFlow()

    private val _topBarState = MutableStateFlow(TopBarState())
    val topBarState: StateFlow<TopBarState> = _topBarState.asStateFlow()

    private val _passShiftWindowState = MutableStateFlow(PassShiftWindowState())
    val passShiftWindowState: StateFlow<PassShiftWindowState> = _passShiftWindowState.asStateFlow()

    private val _userOutOfBoundsState = MutableStateFlow(UserOutOfBoundsState())
    val userOutOfBoundsState: StateFlow<UserOutOfBoundsState> = _userOutOfBoundsState.asStateFlow()

    // No replay and no buffer. emit suspends until current subscribers take the value, and a value
    // emitted with no subscriber is dropped.
    private val _savingMatrixState = MutableSharedFlow<String>()
    val savingMatrixStateFlow: SharedFlow<String> = _savingMatrixState.asSharedFlow()

    // Built only on first use, so a view model that never raises an alert never creates one.
    private val navigationAlertManager by lazy { NavigationAlertManager() }

    // Read once on first access and cached, so later writes to the "fieldId" key are not seen.
    // Null when the key is absent.
    private val fieldId by lazy { stateHandle.get<Int>("fieldId") }

    private var trackId: Int = 0

    private var isFieldValid: Boolean = false

    // Null until the first button state arrives. As a StateFlow, setting a value equal to the
    // current one emits nothing.
    private val steeringButtonStateFlow = MutableStateFlow<SteerButton.State?>(null)
    // Same null-until-first-event and equal-value conflation rules as the button state above.
    private val steeringStateFlow = MutableStateFlow<SteeringStateEvent?>(null)

    private var currentBearing: Float = 0f
    // Holds the bearing that preceded currentBearing. Both start at 0f until the first bearing is
    // observed.
    private var prevBearing: Float = 0f
}
