package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.gps_guidance.data_mediators.PassShiftEvent
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestResultDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesDataReceiver
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.Pattern
import com.lanvilin.gps_guidance.helpers.audio.AudioHelper
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side
import com.lanvilin.gps_guidance.ui.map.glmap.dialog.ResetPatternType
import com.lanvilin.gps_guidance.ui.map.glmap.view.DeviationBarState
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.BufferFrePointListener
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.RouteStrategy
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentBearingUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentRouteUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObservePositionAccuracyUseCase
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.lanvilin.passbuilder.util.GeodeticUtils
import com.lanvilin.passbuilder.util.SpatialUtils
import com.dorbetec.core.SurfaceSettings
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.core.converter.Converter
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.enums.MapTileExtraType
import com.vividsolutions.jts.geom.Coordinate
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlin.math.abs
import kotlin.math.max

class RecordTrackGlViewModel(
    private val observeCurrentRouteUseCase: ObserveCurrentRouteUseCase,
    private val observeCurrentBearingUseCase: ObserveCurrentBearingUseCase,
    private val observePositionAccuracyUseCase: ObservePositionAccuracyUseCase,
    private val activeRoutesGraphDataReceiver: ActiveRoutesGraphDataReceiver,
    private val passesDataReceiver: PassesDataReceiver,
    private val fieldPointsDataReceiver: FieldPointsDataReceiver,
    private val patternFactory: PatternFactory,
    private val passesBuildingDataReceiver: PassesBuildingDataReceiver,
    private val passesBuildingRequestResultDataReceiver: PassesBuildingRequestResultDataReceiver,
    private val poiTrackingDataReceiver: PoiTrackingDataReceiver,
    private val snapPointToFieldBoundaryUseCase: SnapPointToFieldBoundaryUseCase,
    private val pointsFactory: PointsFactory,
    private val calculateAreaUseCase: CalculateAreaUseCase,
    private val trackHistoryFactory: TrackHistoryFactory,
    private val trackHistoryDataReceiver: TrackHistoryDataReceiver,
    private val savePoiPointDataReceiver: SavePoiPointDataReceiver,
    private val adjustBoundaryDataReceiver: AdjustBoundaryDataReceiver,
    private val calculateFieldBoundaryForDistanceBaseUseCase: CalculateFieldBoundaryForDistanceBaseUseCase,
    private val FieldRepository: FieldRepository,
    private val getCurrentSpatialUnitUseCase: GetCurrentSpatialUnitUseCase,
    private val findMapObjectUseCase: FindMapObjectUseCase,
    private val positioningSystemUseCase: PositioningSystemUseCase,
    private val trackFollowEditedUseCase: TrackFollowEditedUseCase,
) : ViewModel(), BufferFrePointListener {

    // Order matters: lookups take the first strategy whose canHandleRoute accepts the route.
    // NoRouteStrategy comes last. viewModelScope is passed as a function reference, so each
    // strategy reads the scope when it calls it.
    private val routeStrategies: List<RouteStrategy> = listOf(
        PatternRouteStrategy(
            observeCurrentRouteUseCase,
            activeRoutesGraphDataReceiver,
            passesDataReceiver,
            fieldPointsDataReceiver,
            patternFactory,
            passesBuildingDataReceiver,
            ::bufferFirePoint,
            adjustBoundaryDataReceiver,
            calculateFieldBoundaryForDistanceBaseUseCase,
            getCurrentSpatialUnitUseCase,
            calculateAreaUseCase,
            ::updateActiveRouteState,
            ::viewModelScope
        ),
        GuidanceLineRouteStrategy(
            observeCurrentRouteUseCase,
            activeRoutesGraphDataReceiver,
            fieldPointsDataReceiver,
            passesBuildingDataReceiver,
            ::bufferFirePoint,
            adjustBoundaryDataReceiver,
            calculateFieldBoundaryForDistanceBaseUseCase,
            getCurrentSpatialUnitUseCase,
            calculateAreaUseCase,
            ::updateActiveRouteState,
            ::viewModelScope
        ),
        NoRouteStrategy(
            fieldPointsDataReceiver,
            getCurrentSpatialUnitUseCase,
            calculateAreaUseCase,
            ::viewModelScope
        ),
    )

    private var currentBearing: Float = 0f
    private var currentRouteState: ObserveCurrentRouteUseCase.DetectedRouteState? = null


    private var prevBearing: Float = 0f

    private var activeRouteStrategy: RouteStrategy? = null

    // Must be assigned before any method reading _state runs, including beepDeviation. Otherwise
    // UninitializedPropertyAccessException is thrown.
    lateinit var _state: MutableStateFlow<OpenGlFieldState>
    private lateinit var viewState: StateFlow<OpenGlFieldState>

    private val userActionChanel: Channel<GlMapUserActions> = Channel(Channel.BUFFERED)


    private var isMagnifiedManualPoitA = false

    private var audioHelper: AudioHelper? = null


    // Afterwards beepDeviation neither beeps nor stops, because both calls on the helper are
    // null-safe.
    fun clearAudioHelper(){
        audioHelper = null
    }


    private fun beepDeviation(updatedState: DeviationBarState) {
        val absDisplace = abs(updatedState.deviationAmount)
        // With absDisplace above 3 (required below), beepCoef is over 300, so 5000 * (1 -
        // beepCoef) is negative and max() passes 500. For example, 3.5 gives 350 and 5000 * -349,
        // which clamps to 500.
        val beepCoef = absDisplace / 0.01f
        // Beeps only while the bar is visible, at RED level, recording, and off the line by more
        // than 3. Any other state stops a running beep.
        if (updatedState.visible && updatedState.deviationLevel == DeviationBarState.DeviationLevel.RED && _state.value.isRecording && absDisplace > 3) {
            // The "app_sound" preference defaults to on. If it is off, or there is no helper, this
            // branch neither beeps nor stops.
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
                    selectedPattern = Pattern(selectedPattern)
                )
            )
        }
    }

    private fun setSavedTrackPattern(trackEntity: TrackEntity) {
        // The track is sent to the pass builder before the bottom bar shows TRACK_FOLLOW with the
        // saved name.
        passesBuildingDataReceiver.receiveSavedTrackToRestore(trackEntity.track)
        _state.update {

            it.copy(
                bottomBarState = it.bottomBarState.copy(
                    selectedPattern = Pattern(NavPattern.TRACK_FOLLOW, savedName = trackEntity.name)
                )
            )
        }
    }


    fun updatedSelectedCrop(newValue: Boolean) {
        // The preference is written before the state update, so the layer choice persists even if
        // the view state is rebuilt.
        lanviLinSettings.setPref(MapTileExtraType.CROPS.getName(), newValue)
        _state.update {

            it.copy(
                mapSettings = it.mapSettings.copy(
                    showCropsLayer = newValue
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
                    showPoiLayer = newValue
                )
            )
        }
    }

    fun updatedSelectedPrescriptionMap(newValue: Boolean) {
        lanviLinSettings.setPref("map_prescription_type", newValue)
        _state.update {
            it.copy(
                mapSettings = it.mapSettings.copy(
                    isPrescriptionMap = newValue
                )
            )
        }
    }

    // The distance is converted from the user's unit system before the shift event is sent. Side
    // passes through unchanged.
    fun shiftLines(distance: Float, side: Side, converter: Converter) {
        passesDataReceiver.receivePassesShiftEvent(
            PassShiftEvent(
                side,
                converter.fromUserSystem(distance.toDouble()),
            )
        )
    }


    fun onMapTapDetected(coordinates: Pair<Double, Double>) {
        // Every tap clears POI points first, including taps that set A or B.
        resetPoiPoints()
        // The tap comes in cartesian map coordinates with x and y swapped
        val latLng = GeodeticUtils.cartesianToGeodetic(
            viewState.value.originGeoPoint,
            Coordinate(coordinates.second, coordinates.first)
        ).let { LatLng(it.latitude, it.longitude) }


        // Route point taps are handled only while a manual A or B point is being requested. Any
        // other tap can only save a POI.
        when (viewState.value.currentPoint.point) {
            ManualPointState.MANUAL_POINT_A -> {
                // A tap near the field boundary asks the user through a dialog instead of setting
                // A at once. trySend on the buffered channel never suspends and drops the action
                // if the buffer is full.
                if (isPointAcceptableForSnappingToFieldBoundary(latLng)) {
                    userActionChanel.trySend(GlMapUserActions.ShowSnapToBoundaryDialog(latLng))
                } else {
                    // The stored map point swaps the pair back to (second, first), the order used
                    // for the geodetic conversion above.
                    passesBuildingRequestResultDataReceiver.receivePointASetEvent(_state.value.currentPoint.requestUri to SpatialUtils.toPoint(latLng))
                    _state.update {
                        it.copy(
                            mapRoutePoints = it.mapRoutePoints.copy(
                                pointA = MapRoutePoint(
                                    ManualPointState.POINT_A, coordinates2 = coordinates.second to coordinates.first
                                )
                            )
                        )
                    }
                }
            }

            ManualPointState.MANUAL_POINT_B -> {
                // While the point-A magnifier flag is set, a point-B tap goes through snap
                // resolution instead of sending a point-B event directly.
                if (isMagnifiedManualPoitA) {
                    resolveSnapToBoundaryResult(latLng,true)
                } else {
                    passesBuildingRequestResultDataReceiver.receivePointBSetEvent(_state.value.currentPoint.requestUri to SpatialUtils.toPoint(latLng))
                    _state.update {
                        it.copy(
                            mapRoutePoints = it.mapRoutePoints.copy(
                                pointB = MapRoutePoint(
                                    ManualPointState.POINT_B, coordinates2 = coordinates.second to coordinates.first
                                )
                            )
                        )
                    }
                }
            }

            else -> if (viewState.value.isRecording && viewState.value.poiState.poiSelectedType != null) {
               // POIs are saved only while recording and with a POI type selected. Other taps are
               // ignored.
               savePoiPointOnTap(latLng)
            }
        }
    }


    private fun resetCurrentData() {
        // first() throws NoSuchElementException if no strategy accepts the current route, so some
        // strategy must handle every route that can be stored here.
        currentRouteState?.let { routeState ->
            routeStrategies.first { strategy ->
                strategy.canHandleRoute(currentRouteState!!.currentRoute)
            }.clearRoteInfo()
        }
        currentRouteState = null
        activeRouteStrategy = null
        // NaN marks the bearing as unknown, the same value observeBearing uses when a reading
        // fails.
        currentBearing = Float.NaN
    }

    private fun resetHeadland() {
        // Steering is stopped before the route data it follows is cleared.
        stopSteer()
        resetCurrentData()
    }

    private fun observeAccuracy() {
        observePositionAccuracyUseCase.observe().onEach { result ->
            val value = result.getOrElse { -1.0 }
            _state.update {
                it.copy(
                    bottomBarState = it.bottomBarState.copy(
                        gpsAccuracy = value
                    )
                )
            }
        }.launchIn(viewModelScope)
    }

    private fun observeBearing() {
        observeCurrentBearingUseCase.observe().onEach { result ->
            currentBearing = result.getOrElse { Float.NaN }
            if (getSteeringButtonState() != SteerButton.State.ENABLED) {
                // prevBearing follows every reading except while the steer button is ENABLED. It
                // then keeps the last bearing seen before steering was enabled.
                prevBearing = currentBearing
            }
        }
            .launchIn(viewModelScope)
    }

}
