package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import android.annotation.SuppressLint
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.gps_guidance.data.mapper.toNavigationSectionControl
import com.lanvilin.gps_guidance.domain.repository.TrackParamsRepository
import com.lanvilin.gps_guidance.domain.usecase.FetchWorkAreaGeomUseCase
import com.lanvilin.gps_guidance.domain.usecase.LoadFieldGeomUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.LoadTrackSectionMatrixFileUseCase
import com.lanvilin.gps_guidance.maps.model.section_control.SectionControlMode
import com.lanvilin.gps_guidance.maps.model.section_control.SectionState
import com.lanvilin.gps_guidance.spatial.toGeoJson
import com.lanvilin.gps_guidance.ui.map.glmap.navigation_notification.manager.NavigationAlertManager
import com.lanvilin.gps_guidance.ui.map.section_control.SectionControlHealthStatusEntity
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.BufferFrePointListener
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.lanvilin.passbuilder.util.GeodeticUtils
import com.lanvilin.passbuilder.util.GeometryUtils
import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.vividsolutions.jts.geom.Polygon
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@SuppressLint("UseKtx")
@HiltViewModel
class RecordTrackGlViewModel @Inject internal constructor(
    private val loadFieldGeomUseCase: LoadFieldGeomUseCase,
    private val fetchWorkAreaGeomUseCase: FetchWorkAreaGeomUseCase,
    private val trackParamsDataSource: TrackParamsRepository,
    private val lengthConverter: LengthConverter,
    private val loadTrackSectionMatrixFileUseCase: LoadTrackSectionMatrixFileUseCase
) : ViewModel(), BufferFrePointListener {

    /**
     * lateinit: reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    internal lateinit var _state: MutableStateFlow<OpenGlFieldState>

    lateinit var viewState: StateFlow<OpenGlFieldState>
        private set

    lateinit var loadingFieldStateFlow: StateFlow<LoadFieldState>
        private set

    lateinit var topBarState: StateFlow<TopBarState>
        private set

    lateinit var passShiftWindowState: StateFlow<PassShiftWindowState>
        private set

    lateinit var userOutOfBoundsState: StateFlow<UserOutOfBoundsState>
        private set

    lateinit var savingMatrixStateFlow: SharedFlow<String>
        private set

    private lateinit var navigationAlertManagerDelegate: Lazy<NavigationAlertManager>

    val navigationAlertManager: NavigationAlertManager
        get() = navigationAlertManagerDelegate.value

    /**
     * Lazy, so fieldId is computed once on first read and then reused.
     */
    private lateinit var fieldIdDelegate: Lazy<Int?>

    var trackId: Int = 0

    val fieldId: Int?
        get() = fieldIdDelegate.value
    private lateinit var userActionChanel: Channel<GlMapUserActions>

    lateinit var userActionChanelFLow: Flow<GlMapUserActions>
        private set

    private var isFieldValid: Boolean = false

    lateinit var steeringButtonStateFlow: MutableStateFlow<SteerButton.State>
        private set

    private lateinit var steeringStateFlow: MutableStateFlow<SteeringStateEvent>

    /**
     * True for the ASB, MOVING_ROVER and STEER_READY provider types.
     */
    val isAsb: Boolean
        get() = lanviLinSettings.providerType == LocationProvider.ProviderType.ASB
                || lanviLinSettings.providerType == LocationProvider.ProviderType.MOVING_ROVER
                || lanviLinSettings.providerType == LocationProvider.ProviderType.STEER_READY

    /**
     * This is a MutableStateFlow, so the replay cache holds its current value.
     */
    private val steeringButtonState
        get() = steeringButtonStateFlow.replayCache.firstOrNull()

    private val steeringState
        get() = steeringStateFlow.value

    // Loads the work area and section setup, starts the section control service
    // and publishes the work area polygon for rendering.
    private suspend fun prepareCurrentWorkArea() {
        // The fetch is started first, and its first result is awaited below while the loading job
        // runs.
        fetchWorkAreaGeomUseCase.invoke(Unit)
        // Every branch at the end of this method cancels this job.
        val showLoadingJob = viewModelScope.launch {
            showLoadingJob()
        }
        val result = fetchWorkAreaGeomUseCase.observe().first()
        // A geometry with no coordinates counts as no work area, so the field boundary is used
        // further down.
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
        // A missing previous matrix is sent as an empty string.
        val prevMatrixState = loadTrackSectionMatrixFileUseCase(trackId).getOrNull();

        // The service starts only when sections exist, which makes the sections.first() calls
        // below safe.
        if (sections.isNotEmpty()) {
            // Overcover distance and percentage come from the first section only.
            val overcoverLengthMetric =
                lengthConverter.fromSystemValueToMeter(sectionEntities.first().disableDistance)

            // The stored value is a percentage, so 30 becomes 0.3.
            val overcoverPercent =
                sectionEntities.first().disablePercentage / 100.0
            // With no implement selected, the offset is 0.0.
            val sprayerOffsetMetric =
                trackParamsDataSource.implementStateFlow.value.implement?.implementOffset ?: 0.0
            // A null fieldId or -1 means there is no field, so sections run in manual mode.
            val sectionMode = when {
                fieldId == null -> SectionControlMode.MANUAL
                fieldId == -1 -> SectionControlMode.MANUAL
                else -> SectionControlMode.AUTOMATIC
            }

            _state.update { state ->
                state.copy(
                    sectionUiState = SectionUiState(
                        sectionList = sections.map {
                            it.copy(
                                state = if (sectionMode == SectionControlMode.MANUAL) SectionState.OFF_MANUALLY else SectionState.OFF_AUTOMATIC
                            )
                        },
                        isManual = sectionMode == SectionControlMode.MANUAL,
                        sectionControlHealthStatus = if (sections.isEmpty() || fieldId == null || fieldId == -1) null else SectionControlHealthStatusEntity.Initializing(0.0)
                    )
                )
            }



            // Without a work area the field boundary is loaded instead. If fieldId is null, the
            // service is never started.
            if (workAreaGeom == null) {
                fieldId?.let {
                    val fieldResult = loadFieldGeomUseCase.invoke(it).getOrThrow()
                    Log.d("prevMatrixFile", prevMatrixState.toString())
                    // trySend does not suspend here.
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

        // With no work area nothing is drawn and no dialog appears; only the loading indicator
        // stops.
        if (workAreaGeom == null) {
            showLoadingJob.cancel()
        } else if (workAreaGeom is Polygon && isFieldValid) {
            // Converts to Cartesian coordinates relative to the map origin, so vertices share the
            // renderer's frame.
            val geom = GeodeticUtils.toCartesian(workAreaGeom, viewState.value.originGeoPoint) as Polygon

            // The triangulation is flattened into one list of x/y pairs for the fill.
            val fillVertices =
                GeometryUtils.triangulatePolygon(geom).flatten().map { it.x to it.y }
            // The outer ring comes first and each hole ring follows it.
            val perimetersLines = mutableListOf(geom.exteriorRing.coordinates.map { it.x to it.y })
            GeometryUtils.getHoles(geom).forEach { hole ->
                val holePerimetersLine = hole as Polygon
                perimetersLines.add(holePerimetersLine.coordinates.map { it.x to it.y })
            }

            _state.update { state ->
                state.copy(
                    workAreaPolygonState = WorkAreaPolygonState(
                        boundaryGeom = workAreaGeom,
                        boundaryGeomFillVertices = fillVertices,
                        perimeterLines = perimetersLines,
                        headland = headland
                    )
                )
            }
            showLoadingJob.cancel()
        } else {
            userActionChanel.trySend(GlMapUserActions.ShowInvalidFieldDialog)
            showLoadingJob.cancel()
        }
    }
}
