/*
 * Drives the map screen while a track is recorded. It keeps all screen data in one
 * OpenGlFieldState flow and fills it in a fixed order in init: the field geometry and origin come
 * first, because every later conversion to map coordinates is relative to that origin. Recording,
 * steering, bearing, route, section-control and control-panel streams update that state as they
 * emit. User calls go out to DataHub receivers and use cases. One-shot UI requests travel through
 * a buffered channel, such as starting the section control service, which returns through
 * bindService and onSectionControlConnected.
 */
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
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import androidx.lifecycle.viewModelScope
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.NavigationCurrentDataObservable
import com.lanvilin.gps_guidance.ui.map.glmap.navigation_notification.manager.NavigationAlertManager
import kotlinx.coroutines.launch
import android.annotation.SuppressLint
import android.util.Log
import com.lanvilin.gps_guidance.data.mapper.toNavigationSectionControl
import com.lanvilin.gps_guidance.maps.model.section_control.SectionControlMode
import com.lanvilin.gps_guidance.maps.model.section_control.SectionState
import com.lanvilin.gps_guidance.spatial.toGeoJson
import com.lanvilin.gps_guidance.ui.map.section_control.SectionControlHealthStatusEntity
import com.lanvilin.passbuilder.util.GeometryUtils
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.vividsolutions.jts.geom.Polygon
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import android.content.Context
import com.lanvilin.domain.entity.section_control.SectionStateEntity
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import kotlinx.coroutines.yield
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.rx2.asFlow
import android.graphics.Color
import android.graphics.RectF
import com.lanvilin.passbuilder.util.GeodeticUtils.GeoPoint
import com.dorbetec.core.FieldCoordinates
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.location.LocationService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel.Factory.BUFFERED
import com.lanvilin.domain.usecase.multi_headland.MultiHeadlandAvailabilityResult
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.TrackRequestEntity
import com.lanvilin.gps_guidance.ui.map.glmap.view.DeviationBarState
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland
import com.alvorix.lanvilin.enums.FieldOperationType
import com.alvorix.lanvilin.enums.MapTileExtraType
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.lanvilin.gps_guidance.nav.NavPattern
import java.util.Calendar
import com.lanvilin.gps_guidance.data_mediators.PassShiftEvent
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.Pattern
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side
import com.lanvilin.gps_guidance.ui.map.glmap.dialog.ResetPatternType
import com.lanvilin.passbuilder.util.SpatialUtils
import com.dorbetec.core.SurfaceSettings
import com.alvorix.lanvilin.core.converter.Converter
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.vividsolutions.jts.geom.Coordinate
import kotlin.math.abs
import kotlin.math.max
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.ABCurveStrategy
import com.selrivel.selrivel_sdk.model.SegmentType
import com.lanvilin.gps_guidance.maps.model.section_control.toSectionControlState
import com.selrivel.nmea_parser.nmea.model.efr.SteeringState
import java.util.LinkedList
import com.lanvilin.gps_guidance.domain.entity.PointOfInterestEntity
import java.text.SimpleDateFormat
import java.util.Locale
import com.lanvilin.gps_guidance.data_mediators.CurrentPassTypeEvent
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.OnOffButton
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.ShiftButton
import com.lanvilin.gps_guidance.domain.entity.SwitchRouteMapManagerEntity
import com.lanvilin.gps_guidance.nav.route_map_manager.PatternMapper
import com.lanvilin.task_manager.routes.model.SavedRoute
import com.lanvilin.domain.entity.navigation.ABCurvePointEntity
import com.lanvilin.gps_guidance.maps.model.section_control.SectionControlMode.AUTOMATIC
import com.lanvilin.gps_guidance.ui.map.section_control.SectionControlHealthStatusEntity.Error
import com.lanvilin.gps_guidance.ui.map.section_control.SectionControlHealthStatusEntity.Initializing
import com.lanvilin.gps_guidance.ui.map.section_control.SectionControlHealthStatusEntity.Ready
import com.selrivel.section_control.model.SectionControlError

/**
 * Holds the same string as the companion's TAG, so inside the class both names give the same log
 * tag.
 */
private const val TAG = "RecordTrackGlViewModel"

/**
 * dataReceiver serves as both PassesDataReceiver and PassesBuildingRequestResultDataReceiver. The
 * three other receivers further down are cast from the DataHub object itself. The
 * BufferFrePointListener callbacks are registered only on an ABCurveStrategy, and both are no-ops
 * here.
 */
class RecordTrackGlViewModel(
    //Use Cases
    private val loadRecentRoutesUseCase: LoadRecentRoutesUseCase,
    private val checkRealTimeShiftAvailabilityUseCase: CheckRealTimeShiftAvailabilityUseCase,
    private val deleteTrackEntityUseCase: DeleteTrackEntityUseCase,
    private val getRouteByIdUseCase: GetRouteByIdUseCase,
    private val changeRouteFavoriteStatusUseCase: ChangeRouteFavouriteStatusUseCase,
    private val deleteRouteUseCase: DeleteRouteUseCase,
    private val fetchWorkAreaGeomUseCase: FetchWorkAreaGeomUseCase,
    private val deletePoiPointUseCase: DeletePoiPointUseCase,
    private val observeSteeringStateEventsUseCase: ObserveSteeringStateEventsUseCase,
    private val checkMultiHeadlandAvailableUseCase: CheckMultiHeadlandAvailableUseCase,
    private val fetchSavedBufferBitmapUseCase: FetchSavedBufferBitmapUseCase,
    private val loadFieldGeomUseCase: LoadFieldGeomUseCase,
    private val loadPoiByFieldUseCase: LoadPoiByFieldUseCase,
    private val savePoiPointUseCase: SavePoiPointUseCase,
    private val observeSteerReadyStatusUseCase: ObserveSteerReadyStatusesUseCase,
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
    trackParamsRepository: TrackParamsRepository,
    private val lengthConverter: LengthConverter,
    private val speedConverter: SpeedConverter,
    private val observeBuildingRequestDataUseCase: ObserveBuildingRequestDataUseCase,
    private val observePositionAccuracyUseCase: ObservePositionAccuracyUseCase,
    savedStateHandle: SavedStateHandle,
    routeStrategies: List<RouteStrategy>,
    dataReceiver: DataHub,
    dataHub: DataHub,
) : ViewModel(), BufferFrePointListener {

    companion object {
        const val ACTIVE_PASS_PREFIX = "active_passes_"
        const val BEEP_FREQUENCY = 500
        const val DEFAULT_EMPTY_FIELD_SIDE = 30000.0
        const val DELAY_BEFORE_LOADING_DIALOG = 500L
        /**
         * Has the same value as the 15.0 fallback that isPointAcceptableForSnappingToFieldBoundary
         * writes inline.
         */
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

    // Set only from the result of uploadSteeringState: true after a successful start, false after
    // a stop or a failure. sendSegmentEventToAsb and prepareDataForSteerAfterShift do nothing
    // while it is false.
    private var isSteeringNow: Boolean = false

    // Becomes true when point A was snapped onto the boundary. The next tap for point B is then
    // snapped as well. It goes back to false once resolveSnapToBoundaryResult places point B.
    private var isMagnifiedManualPoitA: Boolean = false

    // Used only by savePoiPointOnCurrentLocation, and compared with ==. It is stored before the
    // save call, so a failed save still blocks another attempt at the same spot.
    private var lastRecordedPoiGeoPoint: GeodeticUtils.GeoPoint? = null


    // Every use goes through ?. , so once clearAudioHelper has run, beep and stopBeep calls are
    // skipped quietly.
    private var audioHelper: AudioHelper? = null

    // Runs the field setup started by onSectionControlConnected. unbindService cancels it.
    private var sectionControlJob: Job? = null

    // The injected list is copied once. Iteration order is the order at construction, and later
    // lookups never touch the injected list.
    private val routeStrategies: List<RouteStrategy> = routeStrategies.toList()

    // The latest detected route that steering is prepared for. observeRouteChangesWithUserLocation
    // writes it, and resetCurrentData clears it. prepareDataForSteering returns early while it is
    // null.
    private var currentRouteState: ObserveCurrentRouteUseCase.DetectedRouteState? = null


    // Updated only when the provider type is STEER_READY. generateAsbErrorAndPost adds its code to
    // the list of messages.
    private var steerReadyError: SteerReadyError? = null


    // These three receivers come from casting the DataHub object, not from the constructor
    // parameters.
    private val navigationOpenGLDataReceiver = DataHub as NavigationOpenGLDataReceiver
    private val passesBuildingDataReceiver = DataHub as PassesBuildingDataReceiver
    private val sectionControlDataEmitter = DataHub as SectionControlDataEmitter
    private val passesDataReceiver: PassesDataReceiver = dataReceiver
    private val passesBuildingRequestResultDataReceiver: PassesBuildingRequestResultDataReceiver = dataReceiver
    private val trackParamsDataSource: TrackParamsRepository = trackParamsRepository

    // Internal so that BuildingRequestDataHandler and NavigationAlertManager, which are handed
    // this flow, can write to it as well.
    internal val _state: MutableStateFlow<OpenGlFieldState> =
        MutableStateFlow(OpenGlFieldState())
    val viewState: StateFlow<OpenGlFieldState> = _state

    // Starts at Initial. showLoadingJob moves it to a step only when that step runs past the
    // delay, and init sets Loaded after every loading step has finished.
    private val loadingFieldState: MutableStateFlow<LoadFieldState> =
        MutableStateFlow(LoadFieldState.Initial)
    val loadingFieldStateFlow: StateFlow<LoadFieldState> = loadingFieldState

    private val _topBarState: MutableStateFlow<TopBarState> = MutableStateFlow(TopBarState.Empty)
    val topBarState: StateFlow<TopBarState> = _topBarState

    private val _passShiftWindowState: MutableStateFlow<PassShiftWindowState> =
        MutableStateFlow(PassShiftWindowState())
    val passShiftWindowState: StateFlow<PassShiftWindowState> = _passShiftWindowState

    // Starts visible, with a zero direction and a zero distance, until onUserOutOfBounds reports
    // real values.
    private val _userOutOfBoundsState: MutableStateFlow<UserOutOfBoundsState> =
        MutableStateFlow(UserOutOfBoundsState(true, Pair(0.0, 0.0), 0.0))
    val userOutOfBoundsState: StateFlow<UserOutOfBoundsState> = _userOutOfBoundsState

    // A flow with no replay: a result emitted while nobody collects is lost. saveMatrix emits ""
    // for a failed save and the file name for a successful one.
    private val _savingMatrixState = MutableSharedFlow<String>()
    val savingMatrixStateFlow: SharedFlow<String> = _savingMatrixState

    // Lazy is needed because steeringButtonStateFlow is declared further down; an eager
    // initializer here would read it before it is set. onCleared calls cancelJob on it, so the
    // manager gets created at that point if nothing touched it earlier.
    val navigationAlertManager by lazy {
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
        // Lazy means this is worked out once, on first use during init, and later changes to
        // either field flow are not seen. A value of -1 is handled the same as null when the
        // section mode is chosen.
        trackParamsDataSource.newFieldStateFlow.value.field?.foId
            ?: trackParamsDataSource.fieldStateFlow.value.field?.foId
    }

    // Stays -1 when the saved state has no "track.id". It is the key for loading the previous
    // section matrix and the saved buffer bitmap.
    private var trackId: Int = -1

    // Buffered, so trySend does not wait for a collector. receiveAsFlow hands each action to
    // exactly one collector, even when there are several.
    private val userActionChanel = Channel<GlMapUserActions>(BUFFERED)

    val userActionChanelFLow: Flow<GlMapUserActions> = userActionChanel.receiveAsFlow()

    private val implementPassHandler = ImplementPassHandler()

    private val implementPositionHandler = ImplementPositionHandler()

    // The handler shares the main, top bar and shift window state flows, and it calls
    // prepareDataForSteerAfterShift once a shift result arrives.
    private val buildingRequestDataHandler = BuildingRequestDataHandler(
        _state,
        _topBarState,
        _passShiftWindowState,
        ::prepareDataForSteerAfterShift,
    )

    // Set to false only by prepareFieldData. prepareCurrentWorkArea runs after it and then skips
    // drawing the work area and shows the invalid field dialog.
    private var isFieldValid: Boolean = true

    // Stays null until the first button state is set. Its replayCache holds just the current
    // value, which steeringButtonState reads.
    val steeringButtonStateFlow: MutableStateFlow<SteerButton.State?> =
        MutableStateFlow(null)

    // Written just before updateSteeringBtnStateFromSteeringStateEvents runs, so that method
    // always sees the event it was called with.
    private val steeringStateFlow: MutableStateFlow<SteeringStateEvent?> =
        MutableStateFlow(null)

    // Stays NaN until the first bearing arrives, and resetCurrentData sets it back to NaN.
    // prepareDataForSteering hands this value to the strategy.
    private var currentBearing: Float = Float.NaN

    // Follows currentBearing except while the steer button is ENABLED, so during steering it keeps
    // the last bearing from before steering began.
    private var prevBearing: Float = Float.NaN

    init {
        // Reads the track id from the navigation arguments under the key "track.id".
        trackId = savedStateHandle["track.id"] ?: -1

        audioHelper = AudioHelper.getInstance()

        // Observers start first; the field data is loaded before the recording-related ones
        viewModelScope.launch {
            // The observe* calls in this block only subscribe with launchIn and return at once.
            // For ASB-type providers, observeRoutes then invokes the use cases behind these
            // streams, so every collector is in place before the first value arrives.
            observeAccuracy()
            observeBearing()
            observeRouteChangesWithUserLocation()
            observeSteeringStateEvents()
            observeSegmentEvents()
            observeBackwardMovementCancel()
            observeSteerReadyStatuses()
            observeControlSwitchPanelEvents()
            if (isAsb) {
                observeRoutes()
            }
            // These three calls suspend one after another. prepareFieldData must set
            // originGeoPoint first, because the work area, the saved buffer and the implement line
            // are all converted relative to it. If a field geometry load fails, getOrThrow ends
            // this coroutine and the steps after it do not run.
            prepareFieldData()
            prepareCurrentWorkArea()
            prepareInitialDataForRecording(fieldId)
            // Launches on its own and does not hold up the steps that follow.
            checkRealTimeShiftAvailability()
            observeCurrentRecordingState()
            observeTrackRecordStateForSC()
            observeBuildingRequests()
            observeSwitchToInnerUri()
            observeImplementLine()
            // Reached only after every suspending step above has returned.
            loadingFieldState.value = LoadFieldState.Loaded
        }
    }


    // Counts as true for three provider types: ASB, MOVING_ROVER and STEER_READY.
    val isAsb: Boolean
        get() = lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB
                || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.MOVING_ROVER
                || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY

    // For a StateFlow the replay cache holds just the current value, so this returns the button
    // state, or null before the first one.
    private val steeringButtonState
        get() = steeringButtonStateFlow.replayCache.firstOrNull()

    private val steeringState
        get() = steeringStateFlow.value

    // Loads the work area and section setup, starts the section control service
    // and publishes the work area polygon for rendering.
    private suspend fun prepareCurrentWorkArea() {
        // Invoking the use case starts the load. The line below then waits for its first result.
        fetchWorkAreaGeomUseCase.invoke(Unit)
        val showLoadingJob = viewModelScope.launch {
            showLoadingJob(LoadFieldState.PreparingWorkArea)
        }
        val result = fetchWorkAreaGeomUseCase.observe().first()
        // A failed load, or a geometry with no coordinates, counts as no work area. The code then
        // falls back to the field polygon for section control and draws no work area.
        val workAreaGeom = result.getOrNull()?.let { geom ->
            if (geom.coordinates.isEmpty()) {
                null
            } else {
                geom
            }
        }

        val headland = trackParamsDataSource.selectedHeadlandStateFlow.value
        val sectionEntities = trackParamsDataSource.sectionsStateFlow.value
        val sections =
            sectionEntities.map {
                it.toNavigationSectionControl(lengthConverter)
            }
        // Stays null when there is no saved matrix for trackId. The service then gets "" as the
        // previous matrix file name.
        val prevMatrixState = loadTrackSectionMatrixFileUseCase(trackId).getOrNull();

        // Section control starts only when sections are configured. Every
        // StartSectionControlService below takes its width, disable distance and disable
        // percentage from the first section.
        if (sections.isNotEmpty()) {
            val overcoverLengthMetric =
                lengthConverter.fromSystemValueToMeter(sectionEntities.first().disableDistance)

            // Turns a percentage into a fraction, for example 25 into 0.25.
            val overcoverPercent =
                sectionEntities.first().disablePercentage / 100.0
            val sprayerOffsetMetric =
                trackParamsDataSource.implementStateFlow.value.implement?.implementOffset ?: 0.0
            // Automatic control needs a real field: with no field id, or with -1, the mode is
            // MANUAL and every section starts OFF_MANUALLY.
            val sectionMode = when {
                fieldId == null -> SectionControlMode.MANUAL
                fieldId == -1 -> SectionControlMode.MANUAL
                else -> SectionControlMode.AUTOMATIC
            }

            // Health starts as Initializing(0.0) only when a field is known. Inside this branch
            // the list of sections is never empty, so that part of the condition is always false
            // here.
            _state.update { state ->
                state.copy(
                    sectionUiState = SectionUiState(
                        sections = sections.map {
                            it.copy(
                                state = if (sectionMode == SectionControlMode.MANUAL) SectionState.OFF_MANUALLY else SectionState.OFF_AUTOMATIC
                            )
                        },
                        sectionControlMode = sectionMode,
                        healthStatus = if (sections.isEmpty() || fieldId == null || fieldId == -1) null else SectionControlHealthStatusEntity.Initializing(0.0)
                    )
                )
            }

            // Without a work area, the service gets the field polygon's GeoJSON instead. With no
            // field id, no start request is sent. A failed field load throws here and ends init.
            if (workAreaGeom == null) {
                fieldId?.let {
                    val fieldResult = loadFieldGeomUseCase.invoke(it).getOrThrow()
                    Log.d("prevMatrixFile", prevMatrixState.toString())
                    // The channel is buffered, so this does not suspend even before the UI
                    // collects. The UI is expected to answer with bindService.
                    userActionChanel.trySend(
                        GlMapUserActions.StartSectionControlService(
                            fieldResult.geoJson,
                            sections.size,
                            sections.first().width,
                            sprayerOffsetMetric,
                            overcoverLengthMetric,
                            overcoverPercent,
                            sections.map { it.width },
                            prevMatrixState ?: ""
                        )
                    )
                }

            } else {
                userActionChanel.trySend(
                    GlMapUserActions.StartSectionControlService(
                        workAreaGeom.toGeoJson(),
                        sections.size,
                        sections.first().width,
                        sprayerOffsetMetric,
                        overcoverLengthMetric,
                        overcoverPercent,
                        sections.map { it.width },
                        prevMatrixState ?: ""
                    )
                )
            }
        }

        // Three outcomes. With no work area, only the loading job is cancelled. With a polygon on
        // a valid field, it is drawn. Any other geometry, or an invalid field, brings up the
        // invalid field dialog.
        if (workAreaGeom == null) {
            showLoadingJob.cancel()
        } else if (workAreaGeom is Polygon && isFieldValid) {
            // Turns the geodetic polygon into planar coordinates relative to the origin set in
            // prepareFieldData.
            val geom = with(GeodeticUtils) { workAreaGeom.toCartesian(viewState.value.originGeoPoint) } as Polygon

            val fillVertices =
                with(GeometryUtils) { geom.triangulatePolygon() }.flatten().map { it.x to it.y }
            // The outer ring goes first, followed by one line per hole, so the renderer gets every
            // perimeter to outline.
            val perimetersLines = mutableListOf(geom.exteriorRing.coordinates.map { it.x to it.y })
            with(GeometryUtils) { geom.holes }.forEach { hole ->
                val holePerimetersLine = hole as Polygon
                perimetersLines.add(holePerimetersLine.coordinates.map { it.x to it.y })
            }

            _state.update { state ->
                state.copy(
                    workAreaPolygon = WorkAreaPolygonState(
                        originGeometry = workAreaGeom,
                        workAreaPolygon = fillVertices,
                        workAreaPolygonPerimeters = perimetersLines,
                        headland = headland ?: SelectedHeadland.FullWorkArea
                    )
                )
            }
            showLoadingJob.cancel()
        } else {
            userActionChanel.trySend(GlMapUserActions.ShowInvalidFieldDialog)
            showLoadingJob.cancel()
        }
    }

    private var sectionControl: SectionControlManager? = null
    private var serviceBinder: ServiceBinder? = null

    private fun observeCurrentRecordingState() {
        // This reads the sections once, when the subscription starts, right after
        // prepareCurrentWorkArea set them. The implement position handler always gets this
        // snapshot, not the later on and off states.
        val sections = _state.value.sectionUiState.sections
        observeCurrentRecordingStateUseCase.observe()
            .mapNotNull { it.getOrNull() }
            .onEach { newTrackInfo ->

                val currentRecordingTrackState = newTrackInfo.currentRecordingTrackState

                // A missing recording state is treated as recording.
                val isRecording: Boolean = currentRecordingTrackState?.recording ?: true
                _state.update { currentState ->
                    currentState.copy(isRecording = isRecording)
                }

                // The state is updated only when a position is known. Without one, only
                // isRecording changes.
                if (currentRecordingTrackState?.latLng != null) {

                    val goesReverse = currentRecordingTrackState.goesReverse

                    // In automatic mode, driving in reverse turns every section off. The first
                    // update after reverse ends turns them back on. For example, the previous
                    // state was reverse and this one is forward, so the sections go on; forward
                    // after forward changes nothing.
                    if (viewState.value.sectionUiState.sectionControlMode == SectionControlMode.AUTOMATIC) {
                        when {
                            goesReverse -> {
                                turnOnOffSections(false)
                            }

                            // viewState still holds the previous update's goesReverse here,
                            // because updateTrackInfo runs later in this handler.
                            goesReverse != viewState.value.trackInfoState.goesReverse &&
                                    !goesReverse -> {
                                turnOnOffSections(true)
                            }
                        }
                    }

                    // All the new values are built first and then written in a single
                    // updateTrackInfo call, so collectors never see a half-updated frame.
                    val trackInfoData = TrackInfoData(
                        position = currentRecordingTrackState.latLng,
                        bearing = currentRecordingTrackState.bearing,
                        originGeoPoint = _state.value.originGeoPoint,
                        newBuffer = newTrackInfo.implementCoordinates,
                        newImplementSections = newTrackInfo.implementSectionsCoordinates,
                        trackLine = newTrackInfo.trackLineCoordinates,
                        goesReverse = goesReverse,
                        isImplementDown = currentRecordingTrackState.implementOn,
                    )

                    val newTrackState = implementPassHandler.onTrackInfoUpdated(trackInfoData)

                    val bottomBarState = updateBottomBarState(newTrackInfo)
                    val deviationBarState = updateDeviationBarState(newTrackInfo)

                    val fieldOrigin = viewState.value.originGeoPoint
                    val implementPosition = viewState.value.implementPosition

                    val updateImplementPosition = implementPositionHandler.onImplementPositionUpdated(
                        sections,
                        fieldOrigin,
                        implementPosition,
                        currentRecordingTrackState
                    )

                    updateTrackInfo(
                        newTrackState,
                        bottomBarState,
                        deviationBarState,
                        updateImplementPosition
                    )
                }
            }
            .launchIn(viewModelScope)
        // Invoked after the subscription above, so the first emitted state is not missed.
        observeCurrentRecordingStateUseCase.invoke(Unit)
    }

    private fun observeBuildingRequests() {
        viewModelScope.launch {
            // The handler collects the flow inside this coroutine. Invoking the use case on the
            // next line starts the data.
            buildingRequestDataHandler.handleBuildingRequestData(
                observeBuildingRequestDataUseCase.observe()
            )
        }
        observeBuildingRequestDataUseCase.invoke(Unit)
    }

    private fun observeTrackRecordStateForSC() {
        // Turns the Rx observable from DataHub into a Flow. It runs alongside
        // observeCurrentRecordingState, which is the stream that writes isRecording.
        DataHub.observeTrackRecordingState()
            .asFlow()
            .onEach { newTrackInfo ->

                val isRecording: Boolean = newTrackInfo?.recording ?: true
                val prevIsRecording = viewState.value.isRecording

                // When not recording, every section goes off and the code then reaches the
                // position check, which sends only if the previous state was recording. When
                // recording has just started, the sections go on and the position is skipped for
                // this event. When recording continues, only the position is sent.
                when {
                    !isRecording -> {
                        turnOnOffSections(false)
                        yield()
                    }

                    isRecording != prevIsRecording -> {
                        turnOnOffSections(true)
                        yield()
                        return@onEach
                    }
                }

                if (prevIsRecording && newTrackInfo?.implementLatLng != null) {

                    // The section control model takes latitude and longitude as strings. The
                    // bearing is copied as it is.
                    val implementPosition = com.selrivel.section_control.model.ImplementPosition().apply {
                        longitude = newTrackInfo.implementLatLng.longitude.toString()
                        latitude = newTrackInfo.implementLatLng.latitude.toString()
                        bearing = newTrackInfo.implementBearing
                    }

                    sendPosition(implementPosition)
                }
            }
            .launchIn(viewModelScope)
    }

    // This shows the hold-still dialog, stores the binder so unbindService can release it, follows
    // its connection flag, and binds. The callback passes the manager on to
    // onSectionControlConnected.
    fun bindService(
        context: Context,
        geoJson: String,
        sectionsAmount: Int,
        sectionsWidth: Double,
        implementOffset: Double,
        boundarySectionOffset: Double,
        overCoverValue: Double,
        sectionsWidthAll: DoubleArray,
        prevMatrixFileName: String
    ) {
        Log.d("prevMatrixFile_START", "START = '$sectionsAmount'")
        userActionChanel.trySend(GlMapUserActions.ShowHoldStillDialog)

        val binder = ServiceBinder().also {
            serviceBinder = it
            setConnectionListener(it)
        }
        binder.bindServiceAndGet(context, SectionControlConnectedCallback(
            this,
            geoJson,
            prevMatrixFileName,
            sectionsAmount,
            sectionsWidth,
            implementOffset,
            boundarySectionOffset,
            overCoverValue,
            sectionsWidthAll
        ))
    }

    // Stores the manager so that sendPosition, setManuallySectionStates and saveMatrix can reach
    // it. It then runs the field setup in viewModelScope, held in sectionControlJob so that
    // unbindService can cancel it.
    internal fun onSectionControlConnected(
        geoJson: String,
        prevMatrixFileName: String,
        sectionsAmount: Int,
        sectionsWidth: Double,
        implementOffset: Double,
        boundarySectionOffset: Double,
        overCoverValue: Double,
        sectionsWidthAll: DoubleArray,
        manager: SectionControlManager
    ) {
            sectionControl = manager

            sectionControlJob = viewModelScope.launch {
                SectionControlFieldSetup(
                    this@RecordTrackGlViewModel,
                    manager,
                    geoJson,
                    prevMatrixFileName,
                    sectionsAmount,
                    sectionsWidth,
                    implementOffset,
                    boundarySectionOffset,
                    overCoverValue,
                    sectionsWidthAll
                ).run(this)
            }
    }

    private fun sentSectionStateToAsb(updatedSections: List<NavigationSectionControl>) {
        viewModelScope.launch {
            // A section counts as on only in state ON. OFF_MANUALLY and OFF_AUTOMATIC both go to
            // the ASB as off.
            val states = updatedSections.map {
                SectionStateEntity(
                    number = it.number,
                    isOn = it.state == SectionState.ON,
                    rate = it.valueRate
                )
            }
            updateSectionStateUseCase.invoke(states)
        }
    }

    // Cancels the setup job, unbinds and drops both references. Later section calls then find null
    // and do nothing.
    fun unbindService(context: Context) {
        sectionControlJob?.cancel()
        serviceBinder?.unbindService(context)
        serviceBinder = null
        sectionControl = null
    }

    // Does nothing until a manager is connected, or after the connection is lost.
    fun sendPosition(position: com.selrivel.section_control.model.ImplementPosition) {
        sectionControl?.resolvePosition(position)
    }

    private fun setConnectionListener(serviceBinder: ServiceBinder) {
        // Each call starts a new collector in viewModelScope, and it lasts until the ViewModel is
        // cleared.
        viewModelScope.launch {
            setConnectionListenerCoroutine(serviceBinder)
        }
    }

    // Follows the binder's connection: once the service is gone its manager is dropped, so no
    // position or section state goes to a dead binder.
    private suspend fun setConnectionListenerCoroutine(serviceBinder: ServiceBinder) {
        serviceBinder.isServiceConnected.collect { connected ->
            Log.d(TAG, "section control service connected = $connected")
            if (!connected) sectionControl = null
        }
    }

    // The loading dialog names a step only when the step takes longer than
    // DELAY_BEFORE_LOADING_DIALOG; the caller cancels this job when the step ends.
    private suspend fun showLoadingJob(step: LoadFieldState) {
        // If the caller cancels during this delay, the step is never shown. A step that has been
        // shown stays until another value replaces it.
        delay(DELAY_BEFORE_LOADING_DIALOG)
        loadingFieldState.value = step
    }


    private suspend fun prepareFieldData() {
        val progressJob = viewModelScope.launch { showLoadingJob(LoadFieldState.LoadingFieldData) }
        // With no field id there is no field data, and the origin, perimeter and bounds below come
        // from the last known location. A failed load throws and ends init.
        val fieldData = fieldId
            ?.let { loadFieldGeomUseCase.invoke(it).getOrThrow() }

        val lastKnownLocation = LocationService.getLastKnownLocation()
        // Any exception while reading the last known location gives (0, 0) instead.
        val defaultLatLng = runCatching {
            LatLng(lastKnownLocation.latitude, lastKnownLocation.longitude)
        }.getOrDefault(LatLng(0.0, 0.0))

        // The origin is the field polygon's centroid, taken as latitude y and longitude x. Without
        // a field, the last known position is used.
        val fieldOrigin = fieldData?.let { GeoPoint(it.polygon.centroid!!.y, it.polygon.centroid!!.x) }
        val origin = fieldOrigin
            ?: GeoPoint(defaultLatLng.latitude, defaultLatLng.longitude)

        // Without a valid field a 30 km square around the last known position is drawn
        val perimeter = fieldData
            ?.takeIf { it.isFieldValid }
            ?.polygon
            ?: GeodeticUtils.createSquarePolygon(defaultLatLng, 30_000.0)

        // On an invalid field the flag is cleared, so the work area is skipped later, and the
        // fallback square is drawn in place of the field polygon.
        if (fieldData != null && !fieldData.isFieldValid) {
            isFieldValid = false
            userActionChanel.trySend(GlMapUserActions.ShowInvalidFieldDialog)
        }

        val vertices = with(GeometryUtils) { with(GeodeticUtils) { perimeter.toCartesian(origin) }.triangulatePolygon() }
            .flatten()
            .map { point -> point.x to point.y }

        // The rect takes its left and right from the y values and its top and bottom from the x
        // values. For example, x in [-100, 100] and y in [-50, 50] give RectF(-50, -100, 50, 100).
        // This matches the swapped axes that onMapTapDetected reverses.
        val fieldRect = RectF(
            vertices.minOf { it.second }.toFloat(),
            vertices.minOf { it.first }.toFloat(),
            vertices.maxOf { it.second }.toFloat(),
            vertices.maxOf { it.first }.toFloat(),
        )

        // The stored 2D/3D preference, off by default, chooses the starting tilt: 70 degrees for
        // 3D and flat otherwise.
        val rotationAngle = if (isThreeDViewSelected()) {
            70f
        } else {
            0f
        }

        // A field with no crop color, or no field at all, is drawn gray.
        val fieldColor = fieldData?.cropColor
        _state.update {
            it.copy(
                fieldCoordinates = FieldCoordinates(
                    center = 0.0 to 0.0,
                    canvasBounds = fieldRect,
                    fieldCoordinates = vertices
                ),
                mapSettings = it.mapSettings.copy(
                    tiltAngle = rotationAngle,
                    drawFieldPolygon = fieldData != null,
                    drawCropColor = isCropSelected(),
                    drawPrescriptionMap = isPrescriptionMapSelected(),
                    drawPoiLayer = isPoiLayerSelected(),
                    fieldColor = fieldColor ?: Color.GRAY
                ),
                originGeoPoint = origin,
                bottomBarState = it.bottomBarState.copy(
                    plannedArea = fieldData?.area,
                    fieldName = fieldData?.name,
                ),
            )
        }
        // Must come after the state update above, because the saved buffer is converted with the
        // originGeoPoint it sets.
        fetchSavedBuffer()
        progressJob.cancel()
    }

    private fun fetchSavedBuffer() {
        // Runs on the IO dispatcher. A failed or null result leaves savedBuffer as it was.
        viewModelScope.launch(Dispatchers.IO) {
            fetchSavedBufferBitmapUseCase.invoke(
                trackId
            ).getOrNull()
                ?.map {
                    // Missing buffer bounds or a missing track become empty coordinate lists, not
                    // null.
                    SavedTrackData(
                        savedBufferBitmap = it.buffer,
                        savedBufferBounds = it
                            .bufferBounds
                            ?.let { bounds -> with(GeodeticUtils) { bounds.toCartesian(viewState.value.originGeoPoint) } }
                            ?.let { geometry -> with(GeometryUtils) { geometry.triangulatePolygon() } }
                            ?.flatten()
                            ?.map { point -> point.x to point.y }
                            .orEmpty(),
                        savedTrack = it
                            .track
                            ?.let { track -> with(GeodeticUtils) { track.toCartesian(viewState.value.originGeoPoint) } }
                            ?.coordinates
                            ?.map { point -> point.x to point.y }
                            .orEmpty()
                    )
                }?.also { images ->
                    _state.update {
                        it.copy(
                            savedBuffer = images
                        )
                    }
                }
        }
    }


    private suspend fun prepareInitialDataForRecording(fieldId: Int?) {
        val showLoadingJob = viewModelScope.launch {
            // Shows the loading state while the initial data loads
            showLoadingJob(LoadFieldState.PreparingRecordData)
        }
        // Without a field, or on a failed load, the lists of POIs, tracks and recent routes are
        // empty.
        val poiList = fieldId?.let { loadPoiByFieldUseCase(it).getOrNull() } ?: emptyList()
        val tracks = fieldId?.run {
            val task = trackParamsDataSource.taskStateFlow.value.task
            // -1 stands for the task id when no task is selected.
            loadTracksUseCase(
                TrackRequestEntity(
                    fieldId = this,
                    taskId = task?.taskId ?: -1
                )
            ).getOrNull()
        } ?: emptyList()

        val recentRoutes = fieldId?.let { loadRecentRoutesUseCase(it).getOrDefault(emptyList()) } ?: emptyList()
        // Multi-headland is always available for the INTERNAL and DEMO providers. For the rest, a
        // failed check gives null, which counts as not available.
        val isMultiHeadlandAvailable = if (lanviLinSettings.getProviderType() == LocationProvider.ProviderType.INTERNAL ||
            lanviLinSettings.getProviderType() == LocationProvider.ProviderType.DEMO) {
            MultiHeadlandAvailabilityResult.Available
        } else {
            checkMultiHeadlandAvailableUseCase(Unit).getOrNull()
        }

        // If two POIs share a key, associate keeps the later one.
        val poiPoints = poiList
            .associate { poi ->
                PoiState.poiKey(poi.id, poi.name) to PoiState.toPoiPoint(poi)
            }

        val poiState = PoiState(poiPoints)

        val fieldMapLayerData = trackParamsDataSource.fieldLayerDataStateFlow.value
        // Without a task type, the name "OTHER" is used to look up the field operation type.
        val taskType = trackParamsDataSource.taskStateFlow.value.taskType?.entityTypeName ?: "OTHER"

        val implement = trackParamsDataSource.implementStateFlow.value.implement

        // A missing coverage width, or one of 0.0, falls back to the vehicle width.
        val implementWidth = implement?.coverageWidth?.takeIf { it != 0.0 }
            ?: trackParamsDataSource.vehicleWidthStateFlow.value

        val distanceToImplement = trackParamsDataSource.distanceToImplementStateFlow.value
        val implementOffset = trackParamsDataSource.implementOffsetStateFlow.value
        val isReversible = trackParamsDataSource.implementStateFlow.value.implement?.isReversible ?: false

        val pattern = trackParamsDataSource.patternStateFlow.value

        val multiHeadlandState = trackParamsDataSource.newMultiHeadlandStateFlow.value

        val headland = trackParamsDataSource.selectedHeadlandStateFlow.value ?: SelectedHeadland.FullWorkArea

        _state.update {
            it.copy(
               multiHeadlandState = it.multiHeadlandState.copy(
                    multipleHeadlandParam = multiHeadlandState,
                    isAvailable = isMultiHeadlandAvailable is MultiHeadlandAvailabilityResult.Available
                ),
                poiState = poiState,
                savedTracks = tracks,
                guidanceLines = recentRoutes,
                algorithmType = trackParamsDataSource.algorithmTypeStateFlow.value,
                isImplementReversible = isReversible,
                fieldMapLayerData = fieldMapLayerData,
                vehicleId = trackParamsDataSource.vehicleStateFlow.value.vehicle?.foId,
                implementId = trackParamsDataSource.implementStateFlow.value.implement?.foId,
                bottomBarState = it.bottomBarState.copy(
                    pattern = pattern,
                    fieldOperationType = FieldOperationType.findByName(taskType),
                    coverageWidth = implementWidth,
                    offsetImplement = implementOffset,
                    distanceToImplement = distanceToImplement
                ),
                selectedHeadland = headland
            )
        }

        // This cancel does not reset the loading step; the state update above leaves it as it is.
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

        _state.update {
            it.copy(
                trackInfoState = newTrackState,
                deviationBarState = deviationBarState,
                bottomBarState = bottomBarState,
                implementPosition = updateImplementPosition
            )
        }
    }

    // The 2D/3D view preference defaults to off. The crop, prescription map and POI layer
    // preferences below default to on.
    private fun isThreeDViewSelected(): Boolean = lanviLinSettings.getPref("map_2d_3d", false)

    private fun isCropSelected(): Boolean = lanviLinSettings.getPref(MapTileExtraType.CROPS.getName(), true)

    private fun isPrescriptionMapSelected(): Boolean = lanviLinSettings.getPref("map_prescription_type", true)

    private fun isPoiLayerSelected(): Boolean = lanviLinSettings.getPref(MapTileExtraType.POI.getName(), true)

    // Dividing by the gesture scale means spreading the fingers (scale > 1) lowers scaleFactor.
    // For example, 2.0 with scale 2 gives 1.0 before it is clamped. coerceIn throws if the lower
    // bound is above the upper one.
    fun onZoomGesture(scale: Float, zoomBounds: Pair<Float, Float>) {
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

    // Only asks DataHub for the opposite implement state. The UI flag changes later, when the
    // recording stream reports implementOn.
    fun changeImplementState() {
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

    // The top bar switches to the shift line bar even when visible is false.
    fun showShiftLineView(visible: Boolean) {
        _passShiftWindowState.value = _passShiftWindowState.value.copy(active = visible)

        _topBarState.value = TopBarState.ShiftLineTopBarState
    }

    /**
     * Saves shifting passes when there are candidates:
     * 1. Approves the shift and clears the pass candidates
     * 2. Hides the shift window and switches the top bar to the pause state
     *
     * */
    fun saveShiftingLines() {
        // With no candidates this does nothing, and the window stays open.
        if (_state.value.routePassCandidates.isNotEmpty()) {
            passesDataReceiver.receivePassesShiftApprovedValues(true)
            _state.value = _state.value
                .copy(
                        routePassCandidates = emptyList()
                    )
            _passShiftWindowState.value = _passShiftWindowState.value.copy(active = false)

            setTopBarPauseState()
        }
    }

    // Tells DataHub the track is paused and shows the pause top bar.
    private fun setTopBarPauseState() {
        DataHub.emitTrackPause(true)
        _topBarState.value = TopBarState.PauseRecordingTopBarState
    }

    // Unlike saveShiftingLines, this does not report an approval. It discards the candidates,
    // closes the window and pauses.
    fun abortShiftingLines() {
        _state.value = _state.value.copy(routePassCandidates = emptyList())
        _passShiftWindowState.value = _passShiftWindowState.value.copy(active = false)

        setTopBarPauseState()
    }


    // When stopping, steering and the deviation beep are stopped before DataHub is told, so
    // nothing keeps steering on a paused track. The UI flag itself comes back from the recording
    // stream.
    fun changeRecordingState(){
        val newStatus = !viewState.value.isRecording

        if(viewState.value.isRecording){
            stopSteer()
            audioHelper?.stopBeep()
        }
        navigationOpenGLDataReceiver.receiveTrackRecordStatus(newStatus)
        if (newStatus) {
            _topBarState.value = TopBarState.Empty
        } else {
            setTopBarPauseState()
        }
    }

    fun stopRecordingIfNeeded() {
        if (viewState.value.isRecording) {
            changeRecordingState()
        }
    }

    fun followUserLocation() {
        _state.value = _state.value.copy(
            mapSettings = _state.value.mapSettings.copy(
                autoFollowUserLocation = true,
            )
        )
    }

    fun deletePoiPoint(id: Int){
        viewModelScope.launch {
            val result = deletePoiPointUseCase.invoke(id)
            // The local list changes only when the delete succeeds. The point is found by id, and
            // its map key is rebuilt from id and name.
            if (result.isSuccess) {
                val poiPoints = _state.value.poiState.poiPoints.toMutableMap()
                val poiPointToRemove = poiPoints.values.find { it.id == id }

                if (poiPointToRemove != null) {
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
                            showSelectedPoi = false,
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
                    showSelectedPoi = false,
                )
            )
        }
    }

    // Keys that are not strings are ignored. All checks are cleared in one update before the
    // tapped point is marked. An unknown key leaves every point unchecked and hides the selection.
    fun onPoiTapped(key: Any) {
        if (key !is String) return
        resetPoiPoints()

        _state.update { currentState ->
            val updatedPois = currentState.poiState.poiPoints.toMutableMap()
            val selectedPoint = updatedPois[key]?.copy(isChecked = true)
                ?: return@update currentState

            updatedPois[key] = selectedPoint

            currentState.copy(
                poiState = currentState.poiState.copy(
                    poiPoints = updatedPois,
                    selectedPoi = selectedPoint,
                    showSelectedPoi = true
                )
            )
        }
    }

    fun onUserMovedPosition() {
        _state.value = _state.value.copy(
            mapSettings = _state.value.mapSettings.copy(
                autoFollowUserLocation = false,
            )
        )
    }

    // Places point A or B at the user's current location and tells the building request which of
    // its points was set. In any other point state nothing happens. The control panel's A/B button
    // calls this too.
    fun onManualPointSelected() {
        val point = _state.value.currentPoint.point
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
        // Spaces and colons become underscores, and the time in milliseconds is appended. For
        // example, "Track 1 12:30" becomes "Track_1_12_30_<millis>.bin".
        val matrixFileName = trackName.replace(" ", "_").replace(":", "_") +
            "_${Calendar.getInstance().timeInMillis}.bin"

        viewModelScope.launch(Dispatchers.Default) {
            // Gives null when no manager is connected. That counts as a failure and emits "". Exit
            // is requested whether the save succeeded or not.
            val res = sectionControl?.saveMatrixToFile(matrixFileName)

            if (res != true) {
                Log.e("MATRIX_FILE", res.toString())
                _savingMatrixState.emit("")
            } else {
                sectionControlDataEmitter.emitMatrixFile(matrixFileName)
                _savingMatrixState.emit(matrixFileName)
            }
            userActionChanel.trySend(GlMapUserActions.ExitAfterMatrixFileSaved(trackName))
        }
    }

    // Clears the manual A/B points. Without a multi-headland parameter, a default
    // MultiHeadlandParam goes with the pattern.
    private fun resetSimplePattern(
        pattern: NavPattern,
        multiHeadlandParam: MultiHeadlandParam?,
    ) {
        _state.update {
            it.copy(
                mapRoutePoints = ManualABPointsState(),
            )
        }
        val mhLParam = multiHeadlandParam ?: MultiHeadlandParam()
        navigationOpenGLDataReceiver.receiveResetPattern(
            pattern to mhLParam
        )
    }

    // Each value the recording state leaves as null keeps the bar's previous value.
    private fun updateBottomBarState(trackInfo: ObserveCurrentRecordingStateUseCase.CurrentRecordingTrackState): BottomBarState {
        val defBottomBarState = viewState.value.bottomBarState

        return defBottomBarState.copy(
            speed = trackInfo.currentRecordingTrackState?.gpsSpeed?.toDouble() ?: defBottomBarState.speed,
            madeArea = trackInfo.currentRecordingTrackState?.geometryArea
                ?: defBottomBarState.madeArea,
            length = trackInfo.currentRecordingTrackState?.geometryLength ?: defBottomBarState.length,
            recordingTime = trackInfo.currentRecordingTrackState?.elapsedTime ?: defBottomBarState.recordingTime,
        )
    }

    private fun updateDeviationBarState(newTrackInfo: ObserveCurrentRecordingStateUseCase.CurrentRecordingTrackState): DeviationBarState {
        val prevDeviationBarState = viewState.value.deviationBarState

        // Without deviation data, the previous bar state is kept unchanged, but the beep check
        // still runs on it.
        return (newTrackInfo.deviationData?.let {
            val passIndex = it.passIndex
            val deviation: Int = it.deviationAmount
            val unitPostfix: String = it.unitPostfix

            // positive is true for RIGHT, false for LEFT, and null for no direction. A level of 0
            // is green, 1 is orange, and every other value is red.
            val deviationDirection = when(it.positive){
                true -> DeviationBarState.DeviationDirection.RIGHT
                false -> DeviationBarState.DeviationDirection.LEFT
                else -> DeviationBarState.DeviationDirection.NONE
            }

            val deviationLevel = when(it.deviationLevel){
                0 -> DeviationBarState.DeviationLevel.GREEN
                1 -> DeviationBarState.DeviationLevel.ORANGE
                else -> DeviationBarState.DeviationLevel.RED
            }
            prevDeviationBarState.copy(
                visible = true,
                passIndex = passIndex,
                deviationAmount = deviation,
                deviationUnit = unitPostfix,
                deviationLevel = deviationLevel,
                deviationDirection = deviationDirection,
                passType = it.passType
            )
        } ?: prevDeviationBarState).also {
            beepDeviation(it)
        }
    }


    // The strategy steering is currently prepared with. prepareDataForSteering sets it, and
    // resetCurrentData clears it.
    private var activeRouteStrategy: RouteStrategy? = null


    fun clearAudioHelper(){
        audioHelper = null
    }

    // The beep sounds only when the bar is visible, red, recording and above 3, and only if the
    // "app_sound" preference (on by default) allows it. Otherwise any beep stops. beepCoef is the
    // amount divided by 0.01, so any amount that passes the > 3 test gives beepCoef above 300, and
    // max picks 500. For example, 4 gives 5000 × (1 − 400), which is negative, so the result is
    // 500.
    private fun beepDeviation(updatedState: DeviationBarState) {
        val absDisplace = abs(updatedState.deviationAmount)
        val beepCoef = absDisplace / 0.01f
        if (updatedState.visible && updatedState.deviationLevel == DeviationBarState.DeviationLevel.RED && _state.value.isRecording && absDisplace > 3) {
            if (lanviLinSettings.getPref("app_sound", true) && audioHelper != null) {
                audioHelper?.beep(
                    -1,
                    max((5000 * (1 - beepCoef)).toInt(), 500),
                )
            }
        } else {
            audioHelper?.stopBeep()
        }
    }

    // Each reset type goes to its own handler: a plain pattern, a saved guidance line,
    // multi-headland, or following a saved track.
    fun resetPattern(resetPatternType: ResetPatternType) {
        when (resetPatternType) {
            is ResetPatternType.ResetSimplePattern -> {
                updateSelectedPattern(resetPatternType.pattern)
            }

            is ResetPatternType.ResetToGuidanceLine -> {
                switchRouteMapManagerByRecentRoute(resetPatternType.savedRouteId)
            }

            is ResetPatternType.ResetToMultipleHeadlandPattern -> {
                resetMultipleHeadlandPattern(resetPatternType.mhlParam)
            }

            is ResetPatternType.ResetToTrackFollow -> {
                setSavedTrackPattern(resetPatternType.trackFollow)
            }
        }
    }

    private fun updateSelectedPattern(selectedPattern: NavPattern) {
        resetSimplePattern(selectedPattern, null)
        _state.update {

            it.copy(
                bottomBarState = it.bottomBarState.copy(
                    pattern = Pattern(selectedPattern)
                )
            )
        }
    }

    // DataHub gets the stored track to restore it, and the bar shows TRACK_FOLLOW under the
    // track's name.
    private fun setSavedTrackPattern(trackEntity: TrackEntity) {
        passesBuildingDataReceiver.receiveSavedTrackToRestore(trackEntity.track)
        _state.update {

            it.copy(
                bottomBarState = it.bottomBarState.copy(
                    pattern = Pattern(NavPattern.TRACK_FOLLOW, name = trackEntity.name)
                )
            )
        }
    }

    // Saves the preference before updating the state, so the next prepareFieldData reads the same
    // choice.
    fun updatedSelectedCrop(newValue: Boolean) {
        lanviLinSettings.setPref(MapTileExtraType.CROPS.getName(), newValue)
        _state.update {

            it.copy(
                mapSettings = it.mapSettings.copy(
                    drawCropColor = newValue
                )
            )
        }
    }

    fun updatedSelected3DView(newValue: Boolean) {
    }

    fun updatedSelectedPoiLayer(newValue: Boolean) {
        lanviLinSettings.setPref(MapTileExtraType.POI.getName(), newValue)
        _state.update {
            it.copy(
                mapSettings = it.mapSettings.copy(
                    drawPoiLayer = newValue
                )
            )
        }
    }

    fun updatedSelectedPrescriptionMap(newValue: Boolean) {
        lanviLinSettings.setPref("map_prescription_type", newValue)
        _state.update {
            it.copy(
                mapSettings = it.mapSettings.copy(
                    drawPrescriptionMap = newValue
                )
            )
        }
    }

    // The converter turns the distance from the user's unit system into the system value before
    // DataHub receives it.
    fun shiftLines(distance: Float, side: Side, converter: Converter) {
        passesDataReceiver.receivePassesShiftEvent(
            PassShiftEvent(
                side,
                converter.fromUserSystem(distance.toDouble()),
            )
        )
    }

    fun onMapTapDetected(coordinates: Pair<Double, Double>) {
        resetPoiPoints()
        // The tap comes in cartesian map coordinates with x and y swapped
        val latLng = GeodeticUtils.cartesianToGeodetic(
            viewState.value.originGeoPoint,
            Coordinate(coordinates.second, coordinates.first)
        ).let { LatLng(it.latitude, it.longitude) }

        // While point A or B is being placed, a tap sets that point. Otherwise a tap saves a POI,
        // but only while recording with a POI type selected.
        when (viewState.value.currentPoint.point) {
            ManualPointState.MANUAL_POINT_A -> {
                // A tap near the boundary, or outside the work area, opens the snap dialog instead
                // of placing A directly.
                if (isPointAcceptableForSnappingToFieldBoundary(latLng)) {
                    userActionChanel.trySend(GlMapUserActions.ShowSnapToBoundaryDialog(latLng))
                } else {
                    passesBuildingRequestResultDataReceiver.receivePointASetEvent(_state.value.currentPoint.requestUri to SpatialUtils.toPoint(latLng))
                    _state.update {
                        it.copy(
                            mapRoutePoints = it.mapRoutePoints.copy(
                                pointA = MapRoutePoint(
                                    ManualPointState.POINT_A, coordinate = coordinates.second to coordinates.first
                                )
                            )
                        )
                    }
                }
            }

            ManualPointState.MANUAL_POINT_B -> {
                // Once A has been snapped, B is snapped onto the boundary too, with no dialog.
                if (isMagnifiedManualPoitA) {
                    resolveSnapToBoundaryResult(latLng,true)
                } else {
                    passesBuildingRequestResultDataReceiver.receivePointBSetEvent(_state.value.currentPoint.requestUri to SpatialUtils.toPoint(latLng))
                    _state.update {
                        it.copy(
                            mapRoutePoints = it.mapRoutePoints.copy(
                                pointB = MapRoutePoint(
                                    ManualPointState.POINT_B, coordinate = coordinates.second to coordinates.first
                                )
                            )
                        )
                    }
                }
            }

            else -> if (viewState.value.isRecording && viewState.value.poiState.poiSelectedType != null) {
               savePoiPointOnTap(latLng)
            }
        }
    }

    private fun resetCurrentData() {
        // The strategy cleared is the first one that can handle the stored route. first throws if
        // none can.
        currentRouteState?.let { routeState ->
            routeStrategies.first { strategy ->
                strategy.canHandleRoute(currentRouteState!!.currentRoute)
            }.clearRoteInfo()
        }
        currentRouteState = null
        activeRouteStrategy = null
        currentBearing = Float.NaN
    }

    // Stops steering before the route data is dropped, so the strategy is never left steering with
    // no route.
    private fun resetHeadland() {
        stopSteer()
        resetCurrentData()
    }

    private fun observeAccuracy() {
        observePositionAccuracyUseCase.observe().onEach { result ->
            val value = result.getOrElse { -1.0 }
            _state.update {
                it.copy(
                    bottomBarState = it.bottomBarState.copy(
                        accuracy = value
                    )
                )
            }
        }.launchIn(viewModelScope)
    }

    private fun observeBearing() {
        observeCurrentBearingUseCase.observe().onEach { result ->
            currentBearing = result.getOrElse { Float.NaN }
            if (steeringButtonState != SteerButton.State.ENABLED) {
                prevBearing = currentBearing
            }
        }
            .launchIn(viewModelScope)
    }


    private fun observeRouteChangesWithUserLocation() {
        observeCurrentRouteUseCase.observe()
            .mapNotNull { result -> result.getOrNull() }
            .onEach { detectedRouteState ->
                Log.e("ObserveRoute", currentRouteState.toString())
                // Route changes are taken only while steering is not ENABLED, or whenever
                // real-time shift is available.
                if (steeringButtonState != SteerButton.State.ENABLED || viewState.value.isRealTimeShiftAvailable) { // Дополнительное восстановление потока изменения маршрута для моментального переключения между сдвигами на лету
                    val routeState = currentRouteState
                    if (routeState == null) {
                        currentRouteState = detectedRouteState
                    }

                    // first throws if no strategy can handle the route.
                    var strategyToHandleRoute = routeStrategies.first { it.canHandleRoute(detectedRouteState.currentRoute) }

                    // The route is replaced when no strategy is active, when another strategy is
                    // needed, or when the route itself changed. Steering data is rebuilt here only
                    // if shift was pressed.
                    if (activeRouteStrategy == null || activeRouteStrategy != strategyToHandleRoute || currentRouteState?.currentRoute != detectedRouteState.currentRoute) {
                        currentRouteState = detectedRouteState
                        if (viewState.value.isShiftPressed == true) prepareDataForSteering()
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    private fun observeSteeringStateEvents() {
        observeSteeringStateEventsUseCase.observe()
            .mapNotNull { it.getOrNull() }
            .onEach {
                // Emitted before the button update, so that method sees this event through
                // steeringState.
                steeringStateFlow.emit(it)
                updateSteeringBtnStateFromSteeringStateEvents(it)
            }.launchIn(viewModelScope)
    }

    private fun observeSegmentEvents() {
        observeSegmentTypeEventUseCase.observe()
            .mapNotNull { it.getOrNull() }
            .onEach { segmentType ->
                sendSegmentEventToAsb(segmentType)
            }
            .launchIn(viewModelScope)
    }

    private fun observeBackwardMovementCancel() {
        observeBackwardMovementCancelUseCase.observe()
            .mapNotNull { it.getOrNull() }
            .onEach { beenTwoPoints ->
                if (beenTwoPoints) {
                    restartTail()
                }
            }
            .launchIn(viewModelScope)
    }

    //region  Steering handling
    private fun prepareDataForSteering() {
        if (currentRouteState == null) return
        // The first matching strategy wins. Moving to another one clears its old route info before
        // it becomes active. first throws if none matches.
        val strategyToHandleRoute = routeStrategies.first { it.canHandleRoute(currentRouteState!!.currentRoute) }
        if (activeRouteStrategy != strategyToHandleRoute) {
            strategyToHandleRoute.clearRoteInfo()
            activeRouteStrategy = strategyToHandleRoute
        }
        val activeStrategy = activeRouteStrategy
        activeStrategy?.let {
            activeStrategy.prepareDataForSteering(
                currentRouteState!!,
                currentBearing,
            )
            // Only an ABCurveStrategy takes this ViewModel as its listener.
            if (activeStrategy is ABCurveStrategy) {
                activeStrategy.bufferFrePointListenner = this
            }
        }
    }
//endregion

    //region observe routes
    private fun observeRoutes() {
        // The button starts as DISABLED. The invocations below start the streams that init
        // subscribed to.
        viewModelScope.launch {
            updateSteerButtonState(SteerButton.State.DISABLED)
        }

        observeCurrentBearingUseCase(Unit)
        observeRoteMapEndUseCase(Unit)
        observeCurrentRouteUseCase(Unit)
        observeSteeringStateEventsUseCase(Unit)
        observeSegmentTypeEventUseCase(Unit)
        observeBackwardMovementCancelUseCase(Unit)
        observePositionAccuracyUseCase(Unit)
    }
    //endregion

    private fun updateSteerButtonState(state: SteerButton.State) {
        viewModelScope.launch {
            // The UI is asked to announce the new state, and then the flow is updated.
            userActionChanel.trySend(GlMapUserActions.PronounceButtonState(state))
            steeringButtonStateFlow.emit(state)
        }
    }

    private suspend fun sendSegmentEventToAsb(segmentEvent: SegmentType) {
        if (!isSteeringNow) return
        setSegmentTypeUseCase(segmentEvent)
            .onFailure { Log.e("RecordTrackGlViewModel", it.message, it) }
    }


    // ----- Steering logic -----------------------------------------------------------


    private fun restartTail() {
        viewModelScope.launch {
            restartTailUseCase.invoke(Unit)
        }
    }

    fun stopSteer() {
        // The button is set to DISABLED at once, even if startStopSteer then returns because no
        // strategy could be prepared.
        steeringButtonStateFlow.value = SteerButton.State.DISABLED
        startStopSteer(false)
    }

    fun startStopSteer(steeringStartedStatus: Boolean? = null) {
        if (activeRouteStrategy == null) {
            prepareDataForSteering()
        }

        // With no route or no strategy, nothing is sent.
        val routeStrategy = activeRouteStrategy ?: return

        // Without an explicit status, a disabled (or unknown) button starts steering and any other state stops it
        val steeringStarted = when {
            steeringStartedStatus != null -> steeringStartedStatus
            steeringButtonState != null && steeringButtonState != SteerButton.State.DISABLED -> false
            else -> true
        }

        viewModelScope.launch {
            // Steering data is built again just before the upload, so the strategy works with the
            // newest route and bearing.
            prepareDataForSteering()
            val result = routeStrategy.uploadSteeringState(steeringStarted)
            // The beep(0, 0) call runs after every upload, whether it succeeded or not.
            audioHelper?.beep(0, 0)
            result
                .onSuccess { isSteering ->
                    isSteeringNow = isSteering
                    if (isSteering) {
                        updateSteerButtonState(SteerButton.State.ENABLED)
                    } else {
                        updateSteerButtonState(SteerButton.State.DISABLED)
                    }
                }
                .onFailure {
                    Log.e(TAG, it.message, it)
                    isSteeringNow = false
                    updateSteerButtonState(SteerButton.State.ERROR)
                }
        }
    }

    private fun updateSteeringBtnStateFromSteeringStateEvents(steeringStateEvent: SteeringStateEvent) {
        // DISENGAGED brings the button to DISABLED and reports errors, unless the button already
        // shows ERROR. Any other steering state brings it to ENABLED.
        if (steeringStateEvent.steeringState == SteeringState.DISENGAGED) {
            if (steeringButtonState != SteerButton.State.ERROR) {
                updateSteerButtonState(SteerButton.State.DISABLED)
                generateAsbErrorAndPost(steeringStateEvent)
            }
        } else if (steeringState != null) {
            updateSteerButtonState(SteerButton.State.ENABLED)
        }
    }

    private fun generateAsbErrorAndPost(steeringStateEvent: SteeringStateEvent) {
        val genericErrors: LinkedList<Int> = steeringStateEvent.getGenericErrorList()
        val positionErrors: LinkedList<Int> = steeringStateEvent.getPositionErrorList()
        val steerReadyErrorRes = steerReadyError?.getSteerReadyError()

        // Collects the generic codes, then the position codes, then any steer-ready code. If any
        // exist the button shows ERROR, and otherwise DISABLED.
        val solveMessage = mutableListOf<Int>()
            .apply {
                addAll(genericErrors)
                addAll(positionErrors)
                steerReadyErrorRes?.let(::add)
            }

        if (solveMessage.isNotEmpty()) {
            updateSteerButtonState(SteerButton.State.ERROR)
        } else {
            updateSteerButtonState(SteerButton.State.DISABLED)
        }

        // The error shown takes the first generic code, or failing that the first position code. A
        // steer-ready code alone sets ERROR but leaves the error object null. For example, generic
        // [] and position [7] give AsbSteeringError(7, [7]).
        val resultError = if (genericErrors.size > 0) {
            AsbSteeringError(genericErrors.first, solveMessage)
        } else if (positionErrors.size > 0) {
            AsbSteeringError(positionErrors.first, solveMessage)
        } else {
            null
        }
        _state.update {
            it.copy(
                steeringAsbSteeringError = resultError
            )
        }
    }

    fun onUserEvent(event: RecordTrackUserEvent) {
        when (event) {
            is RecordTrackUserEvent.OnSteeringClicked -> {
                startStopSteer()
            }

            is RecordTrackUserEvent.ShiftLineToMyPosition -> {
                passesDataReceiver.receivePassesShiftEvent(
                    PassShiftEvent(isToPosition = true),
                )
            }
        }
    }

    // The sections always go to the use case and to any connected manager. The local list is
    // replaced only in MANUAL mode.
    fun sendUpdatedSections(sections: List<NavigationSectionControl>) {
        viewModelScope.launch {
            sendNavigationSectionControlUseCase.invoke(sections)
            sectionControl?.setManuallySectionStates(
                sections.map { it.state.toSectionControlState() }.toTypedArray(),
            )
            if (viewState.value.sectionUiState.sectionControlMode == SectionControlMode.MANUAL) {
                _state.update { it.copy(sectionUiState = it.sectionUiState.copy(sections = sections)) }
            }
        }
    }

    // Helper Methods
    // Turns on following the user first, then toggles the tilt between flat and 70 degrees
    fun nextMapOrientationMode() {
        val currentMapSettings = viewState.value.mapSettings
        // Pressing it with following off turns on following and auto-rotation. Each later press
        // flips the tilt between 0 and 70.
        if (!currentMapSettings.autoFollowUserLocation) {
            _state.value = _state.value.copy(
                mapSettings = _state.value.mapSettings.copy(
                    autoFollowUserLocation = true,
                    autoRotateToTrack = true
                )
            )
        } else {
            if (currentMapSettings.tiltAngle == 0f) {
                _state.value = _state.value.copy(
                    mapSettings = _state.value.mapSettings.copy(tiltAngle = 70f)
                )
            } else {
                _state.value = _state.value.copy(
                    mapSettings = _state.value.mapSettings.copy(tiltAngle = 0f)
                )
            }
        }
    }

    fun savePoiPointOnCurrentLocation() =
        viewModelScope.launch {
            // Check if POI layer is visible
            if (!viewState.value.mapSettings.drawPoiLayer) {
                userActionChanel.trySend(GlMapUserActions.ShowTurnOnPoiLayerForSetPoiPoint)
                return@launch
            }
            // The user's planar location is turned back into geodetic coordinates relative to the
            // field origin.
            val poiGeoPoint =
                GeodeticUtils.cartesianToGeodetic(
                    viewState.value.originGeoPoint,
                    Coordinate(
                        viewState.value.trackInfoState.userLocation.coordinate.first.toDouble(),
                        viewState.value.trackInfoState.userLocation.coordinate.second.toDouble(),
                    ),
                )
            if (lastRecordedPoiGeoPoint == poiGeoPoint) {
                return@launch // Avoid saving the same point multiple times
            }
            lastRecordedPoiGeoPoint = poiGeoPoint
            // Uses the newly selected field, or else the current one. With neither, the name is ""
            // and the field id is -1.
            val fieldState = trackParamsDataSource.newFieldStateFlow.value
            val fieldStateExist = fieldState.field ?: trackParamsDataSource.fieldStateFlow.value.field
            val poiName = fieldStateExist?.name ?: ""
            val poi =
                createNewPoi(
                    LatLng(poiGeoPoint.latitude, poiGeoPoint.longitude),
                    fieldName = poiName,
                    poiType = "OBSTACLE",
                    fieldId = fieldStateExist?.foId ?: -1,
                )
            // The point is added to the map only once saving succeeds, under the id the save
            // returned.
            savePoiPointUseCase.invoke(poi).onSuccess { newId ->
                val newPoiEntity = poi.copy(id = newId)
                _state.update {
                    val newPoi = PoiState.poiKey(newPoiEntity.id, newPoiEntity.name) to PoiState.toPoiPoint(newPoiEntity)
                    it.copy(poiState = it.poiState.copy(poiPoints = it.poiState.poiPoints + newPoi))
                }
            }
        }

    private fun savePoiPointOnTap(latLng: LatLng): Job = viewModelScope.launch {
        // Does nothing if the POI type was cleared after the tap was handled.
        val selectedType = viewState.value.poiState.poiSelectedType ?: return@launch
        val field = trackParamsDataSource.newFieldStateFlow.value.field
        val fieldName = field ?: trackParamsDataSource.fieldStateFlow.value.field
        val poiName = fieldName?.name ?: ""
        val poi =
            createNewPoi(
                latLng,
                fieldName = poiName,
                poiType = selectedType,
                fieldId = fieldName?.foId ?: -1,
            )
        savePoiPointUseCase.invoke(poi).onSuccess { newId ->
            val newPoiEntity = poi.copy(id = newId)
            _state.update {
                val newPoi = PoiState.poiKey(newPoiEntity.id, newPoiEntity.name) to PoiState.toPoiPoint(newPoiEntity)
                it.copy(poiState = it.poiState.copy(poiPoints = it.poiState.poiPoints + newPoi))
            }
        }
    }

    private fun createNewPoi(
        latLng: LatLng,
        fieldName: String,
        poiType: String,
        fieldId: Int,
    ): PointOfInterestEntity {
        // Wall-clock time of day in the device's default locale; it only labels the name.
        val timeString =
            SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(
                java.util.Date(),
            )
        // The name joins the field name, the type and the time, for example "Field1 OBSTACLE
        // (14:05:09)". Only the type "OBSTACLE" marks an obstacle, and every point gets a radius
        // of 1.5.
        return PointOfInterestEntity(
            name = "$fieldName $poiType ($timeString)",
            entityTypeOldName = poiType,
            isObstacle = poiType == "OBSTACLE",
            radius = 1.5,
            point =
                SpatialUtils.toPoint(
                    latLng,
                ),
            fieldId = fieldId,
        )
    }

    // A null type turns off saving a POI on tap in onMapTapDetected.
    fun updatePoiEntityType(poiType: String?) = _state.update { it.copy(poiState = it.poiState.copy(poiSelectedType = poiType)) }

    fun turnOnOffSections(value: Boolean) =
        viewModelScope.launch {
            runTurnOnOffSections(value)
        }

    // Every section goes on, or off with the off state of the current mode; the manager and the
    // ASB receive the new states.
    private fun runTurnOnOffSections(value: Boolean) {
        val newState = when {
            value -> SectionState.ON
            viewState.value.sectionUiState.sectionControlMode == SectionControlMode.AUTOMATIC -> SectionState.OFF_AUTOMATIC
            else -> SectionState.OFF_MANUALLY
        }
        _state.update {
            it.copy(sectionUiState = it.sectionUiState.copy(sections = it.sectionUiState.sections.map { section -> section.copy(state = newState) }))
        }
        // Read again after the update, so the manager and the ASB get exactly the states just
        // stored.
        val sections = viewState.value.sectionUiState.sections
        sectionControl?.setManuallySectionStates(sections.map { it.state.toSectionControlState() }.toTypedArray())
        sentSectionStateToAsb(sections)
    }

    fun collapseSectionViews(value: Boolean) =
        _state.update { it.copy(sectionUiState = it.sectionUiState.copy(expanded = value)) }

    override fun onCleared() {
        // Every strategy is cleared, not just the active one.
        routeStrategies.forEach {
            it.onCleared()
            it.clearRoteInfo()
        }
        // Reading the lazy property here creates the manager if nothing used it earlier.
        navigationAlertManager.cancelJob()
        clearAudioHelper()
        super.onCleared()
    }

    fun onUserOutOfBounds(
        isVisible: Boolean,
        direction: Pair<Double, Double>,
        distance: Double,
    ) = _userOutOfBoundsState.update {
        it.copy(
            isVisible = isVisible,
            direction = direction,
            distance = distance,
        )
    }

    private fun observeSwitchToInnerUri() {
        DataHub
            .observeRequestSwitchToInnerPattern()
            .asFlow()
            .onEach { switchToInnerUri ->
                _state.update {
                    it.copy(
                        multiHeadlandState =
                            it.multiHeadlandState.copy(
                                mhlSwitchToInnerUri = switchToInnerUri!!,
                            ),
                    )
                }
            }.launchIn(viewModelScope)
    }

    private fun observeImplementLine() {
        observeImplementLineUseCase
            .observe()
            .onEach { result ->
                result.getOrNull()?.let { rawLine ->
                    val lineString =
                        with(GeodeticUtils) {
                            // Each line is converted with the origin current at emission time.
                            rawLine.toCartesian(
                                viewState.value.originGeoPoint,
                            )
                        }.coordinates
                            .map { it.x to it.y }
                    _state.update {
                        it.copy(
                            implementLine = lineString,
                        )
                    }
                }
            }.launchIn(viewModelScope)

        observeImplementLineUseCase.invoke(Unit)
    }


    private fun observeSteerReadyStatuses() {
        // For other providers steerReadyError stays null. mapNotNull skips empty statuses, so the
        // last real error stays in place.
        if (lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY) {
            observeSteerReadyStatusUseCase
                    .observe()
                    .mapNotNull { it.getOrNull()?.steerReadyError }
                    .onEach { steerReadyError = it }
                    .launchIn(viewModelScope)
            observeSteerReadyStatusUseCase.invoke(Unit)
        }
    }

    private fun observeControlSwitchPanelEvents() {
        observeControlSwitchPanelEvents.observe()
                .onEach { result ->
                    val controlSwitchPanelEvent = result.getOrNull()
                    Log.d(TAG, "controlSwitchPanelEvent = $controlSwitchPanelEvent")
                    // Each button is checked on its own, so one event can trigger several actions.
                    controlSwitchPanelEvent?.let {
                        if (it.engage == OnOffButton.ON) {
                            cspStartStopSteer(it.engage)
                        }
                        if (it.implement == OnOffButton.ON) {
                            // When sections are configured, the implement button toggles the
                            // section control mode. Otherwise it only reports the implement as
                            // down, and never as up.
                            if (_state.value.sectionUiState.sections.isNotEmpty()) {
                                tryChangeSectionControlMode()
                            } else
                                navigationOpenGLDataReceiver.receiveCurrentImplementStatus(true)
                        }
                        if (it.changeMapView == OnOffButton.ON) {
                            nextMapOrientationMode()
                        }
                        if (it.shift != ShiftButton.NOT_PRESSED) {
                            // The flag is set before the availability check, so it stays true even
                            // when the shift is refused.
                            _state.update { it.copy(isShiftPressed = true) }
                            if (viewState.value.isShiftFromCspAvailable) {
                                cspShift(it.shift)
                            } else {
                                userActionChanel.trySend(GlMapUserActions.ShowRealTimeShiftIsNotAvailable)
                            }
                        }
                        if (it.a_b == OnOffButton.ON) {
                            // Acts only while the manual point button is visible and a track is
                            // recording.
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
            // states and DISABLED go through the toggle.
            when (steeringButtonStateFlow.value) {
                SteerButton.State.WITHOUT_TEMPLATE -> {
                    startStopSteer()
                }
                SteerButton.State.START_STEER -> {
                    startStopSteer()
                }
                SteerButton.State.DISABLED -> {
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
        // Rebuilds steering data only while steering, and only when real-time shift is available
        // or shift was pressed. It then clears the pressed flag.
        if (!isSteeringNow || !(viewState.value.isRealTimeShiftAvailable || viewState.value.isShiftPressed)) return
        prepareDataForSteering()
        _state.update { it.copy(isShiftPressed = false) }
    }
    //----------------------------------------------------------------------------------------------
    // MULTIHEADLAND OR HEADLAND

    fun onSwitchToInnerPattern() {
        // The switch pass type event is always sent. The stored URI is sent and cleared only when
        // it is not blank, and then steering stops and the route data is reset.
        DataHub.receiveCurrentPassTypeEvent(CurrentPassTypeEvent.SwitchPassType)
        val mhlSwitchToInnerUri: String = viewState.value.multiHeadlandState.mhlSwitchToInnerUri
        if (mhlSwitchToInnerUri.isNotBlank()) {
            passesBuildingRequestResultDataReceiver.receiveSwitchToInnerPatternEvent(mhlSwitchToInnerUri to true)
            _state.update { it.copy(multiHeadlandState = it.multiHeadlandState.copy(mhlSwitchToInnerUri = "")) }
        }
        resetHeadland()
    }

    private fun resetMultipleHeadlandPattern(multipleHeadlandParam: MultiHeadlandParam) {
        // In order: the UI state, then the repository, then DataHub get the new parameters, and
        // finally the reset event goes out with them.
        _state.update {
            it.copy(
                    bottomBarState = it.bottomBarState.copy(pattern = Pattern(NavPattern.MULTI_HEADLAND)),
                    mapRoutePoints = ManualABPointsState(),
                    multiHeadlandState = it.multiHeadlandState.copy(
                            multipleHeadlandParam = multipleHeadlandParam,
                    )
            )
        }
        trackParamsDataSource.setNewMultiHeadland(multipleHeadlandParam)
        DataHub.receiveMultiHeadlandTrackParameters(multipleHeadlandParam)
        resetSimplePattern(NavPattern.MULTI_HEADLAND, multipleHeadlandParam)
    }

    //----------------------------------------------------------------------------------------------

    fun onShiftToCurrentPosition() {
        // The flag means the next route change rebuilds steering data in
        // observeRouteChangesWithUserLocation.
        _state.update {
            it.copy(
                    isShiftPressed = true,
            )
        }
        passesDataReceiver.receivePassesShiftEvent(
                PassShiftEvent(
                        isToPosition = true
                )
        )
    }

    //----------------------------------------------------------------------------------------------
    //Guidance Line
    private fun loadGuidanceLines(): Job = viewModelScope.launch {
        val fieldId = fieldId ?: return@launch
        // A failed load replaces the guidance lines with an empty list. Without a field, the list
        // is left as it is.
        val recentRoutes = loadRecentRoutesUseCase.invoke(fieldId).getOrDefault(emptyList())
        _state.update { it.copy(guidanceLines = recentRoutes) }
    }

    // The list is reloaded only after a successful change. The delete and rename calls below work
    // the same way.
    fun updateGuidanceLineFavouriteStatus(routeId: Int) = viewModelScope.launch {
        changeRouteFavoriteStatusUseCase
                .invoke(routeId)
                .onSuccess {
                    loadGuidanceLines()
                }
    }


    fun deleteGuidanceLines(routeId: Int) = viewModelScope.launch {
        deleteRouteUseCase(routeId).onSuccess {
            loadGuidanceLines()
        }
    }

    fun updateRouteName(savedRoute: SavedRoute) = viewModelScope.launch {
        // A route without a name is renamed to "".
        renameRouteEntityUseCase(Pair(savedRoute.name ?: "", savedRoute.routeId)).onSuccess {
            loadGuidanceLines()
        }
    }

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
        // Without a field, or on a failed load, the saved tracks become empty. -1 stands for the
        // task id when no task is selected.
        val tracks = if (fieldId == null) {
            emptyList()
        } else {
            val taskId = trackParamsDataSource.taskStateFlow.value.task?.taskId ?: -1
            val trackRequest = TrackRequestEntity(fieldId, taskId)
            loadTracksUseCase(trackRequest).getOrNull() ?: emptyList()
        }

        _state.update {
            it.copy(savedTracks = tracks)
        }
    }

    private fun switchRouteMapManagerByRecentRoute(savedRouteId: Int) =
        viewModelScope.launch {
            // Nothing happens if the route is not found. The switch uses no implement offset, a
            // non-reversible implement, and the rounded corner setting of the current
            // multi-headland parameter.
            getRouteByIdUseCase(savedRouteId)
                .getOrNull()?.let {
                    val switchRouteMapManagerEntity = SwitchRouteMapManagerEntity(
                        fieldId = it.fieldId,
                        pattern = NavPattern.AB_RECENT_ROUTE,
                        coverageWidth = it.coverageWidth,
                        implementOffset = 0.0,
                        routeEntity = it,
                        uturnParameters = null,
                        isRoundedCorners = viewState.value.multiHeadlandState.multipleHeadlandParam.isRoundedCorners,
                        isImplementReversible = false
                    )
                    _state.update { oldState ->
                        oldState.copy(
                            bottomBarState = oldState.bottomBarState.copy(
                                pattern = Pattern(
                                    navPattern = NavPattern.AB_RECENT_ROUTE,
                                    name = it.name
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
        // A pattern that PatternMapper cannot map is ignored. Otherwise multi-headland is marked
        // as available and the manual points are cleared.
        PatternMapper.map(pattern)?.also {
            passesBuildingRequestResultDataReceiver.receiveInnerPatternResetValue(it)
            _state.update { state ->
                state.copy(
                    multiHeadlandState = state.multiHeadlandState.copy(
                        multipleHeadlandParam = state.multiHeadlandState.multipleHeadlandParam.copy(
                            innerPattern = pattern
                        ),
                        isAvailable = true
                    ),
                    mapRoutePoints = ManualABPointsState()
                )
            }
        }
    }

    /**
     * Each LEFT or RIGHT press sends a fixed real-time shift of 0.01 from the control switch panel.
     * Other buttons do nothing.
     */
    fun cspShift(shift: ShiftButton) {
        when (shift) {
            ShiftButton.RIGHT -> {
                passesDataReceiver.receivePassesShiftEvent(
                    PassShiftEvent(
                        side = Side.RIGHT,
                        distance = 0.01,
                        cspRealTimeShift = true
                    )
                )
            }

            ShiftButton.LEFT -> {
                passesDataReceiver.receivePassesShiftEvent(
                    PassShiftEvent(
                        side = Side.LEFT,
                        distance = 0.01,
                        cspRealTimeShift = true
                    )
                )
            }

            ShiftButton.TO_MY_POSITION -> onShiftToCurrentPosition()

            else -> {}
        }
    }


    fun onPictureInPictureModeChanged(inPictureInPictureMode: Boolean) {
        _state.update {
            it.copy(
                isPictureInPictureMode = inPictureInPictureMode
            )
        }
    }

    fun switchLowSpeed(lowSpeed: Boolean) = viewModelScope.launch {
        switchLowSpeedModeUseCase.invoke(lowSpeed)
    }

    private fun checkRealTimeShiftAvailability() = viewModelScope.launch {
        // A failed check counts as unavailable. This runs in its own coroutine, so it does not
        // hold up init.
        val result = checkRealTimeShiftAvailabilityUseCase.invoke(Unit)
        _state.update { it.copy(isRealTimeShiftAvailable = result.getOrDefault(false)) }
    }

    // #endregion

    // #region dataReceiver

    override fun onCurveLastPointReach() = Unit
    // No-op, like onCurveLastPointReach. This ViewModel only registers as the listener.
    override fun onASBCurveSend(points: List<ABCurvePointEntity>?) = Unit
    fun cancelBackwardMovement() = viewModelScope.launch {
        cancelBackwardMovementUseCase.invoke(true)
    }

    // #endregion

    // #region section control
    internal fun resolveHealthStatus(healthStatus: SectionControlHealthStatusEntity) {
        _state.update {
            it.copy(
                sectionUiState = it.sectionUiState.copy(
                    healthStatus = healthStatus,
                ),
            )
        }

        if (healthStatus is Ready) {
            userActionChanel.trySend(GlMapUserActions.CloseHoldStillDialogIfShowing)
            tryChangeSectionControlMode(AUTOMATIC)
        }

        if (healthStatus is Error && healthStatus.error != SectionControlError.NO_ERROR) {
            userActionChanel.trySend(
                GlMapUserActions.ShowSectionControlError(
                    healthStatus.error,
                ),
            )
            if (viewState.value.sectionUiState.sectionControlMode == AUTOMATIC) {
                tryChangeSectionControlMode()
            }
        }
    }

    fun tryChangeSectionControlMode(sectionControlMode: SectionControlMode? = null) {
        // Without a drawn field polygon, which happens when no field data loaded, the mode never
        // changes.
        if (!viewState.value.mapSettings.drawFieldPolygon) {
            userActionChanel.trySend(GlMapUserActions.ShowSectionControlChangeModeWarning)
            return
        }

        // A null argument flips the current mode.
        val newSectionControlMode =
            sectionControlMode ?: viewState.value.sectionUiState.sectionControlMode.oppositeMode

        val healthStatus = viewState.value.sectionUiState.healthStatus
        // AUTOMATIC is refused while the service is initializing or reports a real error. The
        // state is left as it was.
        if (newSectionControlMode == AUTOMATIC && healthStatus is Initializing) {
            userActionChanel.trySend(GlMapUserActions.ShowHoldStillDialog)
            return
        }

        if (newSectionControlMode == AUTOMATIC && healthStatus is Error && healthStatus.error != SectionControlError.NO_ERROR) {
            userActionChanel.trySend(
                GlMapUserActions.ShowSectionControlError(
                    healthStatus.error,
                ),
            )
            return
        }

        _state.update { currentState ->
            currentState.copy(
                sectionUiState = currentState.sectionUiState.copy(
                    sectionControlMode = newSectionControlMode,
                ),
            )
        }
        // Runs after the mode is stored, so in MANUAL mode the sections go off as OFF_MANUALLY.
        turnOnOffSections(newSectionControlMode == AUTOMATIC)

        if (newSectionControlMode == SectionControlMode.MANUAL) {
            _state.update {
                it.copy(
                    sectionUiState = it.sectionUiState.copy(
                        isSectionControlModeOnceChanged = true,
                    ),
                )
            }
        }
    }
    // #endregion

    // #region snap to boundary result

    private fun isPointAcceptableForSnappingToFieldBoundary(latLng: LatLng): Boolean {
        // Without a work area, the snap dialog never opens.
        val fieldPolygonGeometry = viewState.value.workAreaPolygon.originGeometry
            ?: return false
        val targetPoint = SpatialUtils.toPoint(latLng)
        val targetPointCoord = targetPoint.coordinate
        // All of the polygon's coordinates, holes included, are joined into one line. The closest
        // point on that line is the snap candidate.
        val fieldPolygonLine = com.alvorix.lanvilin.spatial.SpatialUtils.getWGS84LatLngGeometryFactory().createLineString(
            fieldPolygonGeometry.coordinates,
        )
        val closestCoord = GeometryUtils.findClosestPrecisePointOnLine(
            targetPointCoord,
            fieldPolygonLine.coordinateSequence,
        )
        val isTargetPointInPolygon = fieldPolygonGeometry.contains(SpatialUtils.toPoint(latLng))
        val pattern = viewState.value.bottomBarState.pattern
        val fieldWidth = viewState.value.bottomBarState.coverageWidth
        // The limit is three coverage widths for multi-headland and 15.0 otherwise. For example, a
        // width of 6 gives 18. A point outside the polygon is always accepted.
        val magnifierLimitValue = if (pattern.navPattern == NavPattern.MULTI_HEADLAND) {
            3 * fieldWidth
        } else {
            null
        } ?: 15.0 // default limit outside multi-headland
        return GeometryUtils.calcDistance(listOf(targetPoint.coordinate, closestCoord)) <= magnifierLimitValue || !isTargetPointInPolygon
    }

    fun resolveSnapToBoundaryResult(latLng: LatLng, isNeedToMagnify: Boolean = false) {
        // When magnifying, the point moves to the closest point on the boundary. Without a work
        // area the call does nothing.
        val actualPoint = if (isNeedToMagnify) {
            val fieldPolygonGeometry = viewState.value.workAreaPolygon.originGeometry
                ?: return
            val targetPoint = SpatialUtils.toPoint(latLng)
            val targetPointCoord = targetPoint.coordinate
            val fieldPolygonLine = com.alvorix.lanvilin.spatial.SpatialUtils.getWGS84LatLngGeometryFactory().createLineString(
                fieldPolygonGeometry.coordinates,
            )
            val closestCoord = GeometryUtils.findClosestPrecisePointOnLine(
                targetPointCoord,
                fieldPolygonLine.coordinateSequence,
            )
            GeometryUtils.latLongFactory.createPoint(closestCoord)
        } else {
            SpatialUtils.toPoint(latLng)
        }
        // The planar point is stored as y to x, the same swapped order that onMapTapDetected uses
        // for taps.
        val actualPointPlanar = with(GeodeticUtils) { actualPoint.toCartesian(viewState.value.originGeoPoint) }
            .coordinate
        val currentPointType = viewState.value.currentPoint.point
        when (currentPointType) {
            ManualPointState.MANUAL_POINT_A -> {
                // Remembers whether A was snapped, so that the next tap for B is snapped too.
                isMagnifiedManualPoitA = isNeedToMagnify
                passesBuildingRequestResultDataReceiver.receivePointASetEvent(_state.value.currentPoint.requestUri to actualPoint)
                _state.update {
                    it.copy(
                        mapRoutePoints = it.mapRoutePoints.copy(
                            pointA = MapRoutePoint(
                                type = ManualPointState.POINT_A,
                                coordinate = actualPointPlanar.y to actualPointPlanar.x,
                            ),
                        ),
                    )
                }
            }

            ManualPointState.MANUAL_POINT_B -> {
                isMagnifiedManualPoitA = false
                passesBuildingRequestResultDataReceiver.receivePointBSetEvent(_state.value.currentPoint.requestUri to actualPoint)
                _state.update {
                    it.copy(
                        mapRoutePoints = it.mapRoutePoints.copy(
                            pointB = MapRoutePoint(
                                type = ManualPointState.POINT_B,
                                coordinate = actualPointPlanar.y to actualPointPlanar.x,
                            ),
                        ),
                    )
                }
            }

            else -> Unit
        }
    }
// #endregion

}
