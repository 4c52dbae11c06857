package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.navigation.ABCurvePointEntity
import com.lanvilin.domain.usecase.firmware.CheckRealTimeShiftAvailabilityUseCase
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestResultDataReceiver
import com.lanvilin.gps_guidance.domain.usecase.low_speed.SwitchLowSpeedModeUseCase
import com.lanvilin.gps_guidance.maps.model.section_control.SectionControlMode
import com.lanvilin.gps_guidance.maps.model.section_control.SectionControlMode.AUTOMATIC
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.map.section_control.SectionControlHealthStatusEntity
import com.lanvilin.gps_guidance.ui.map.section_control.SectionControlHealthStatusEntity.Error
import com.lanvilin.gps_guidance.ui.map.section_control.SectionControlHealthStatusEntity.Initializing
import com.lanvilin.gps_guidance.ui.map.section_control.SectionControlHealthStatusEntity.Ready
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.BufferFrePointListener
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.CancelBackwardMovementUseCase
import com.lanvilin.passbuilder.util.GeodeticUtils
import com.lanvilin.passbuilder.util.GeometryUtils
import com.lanvilin.passbuilder.util.SpatialUtils
import com.selrivel.section_control.model.SectionControlError
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RecordTrackGlViewModel(
    private val passesBuildingRequestResultDataReceiver: PassesBuildingRequestResultDataReceiver,
    private val switchLowSpeedModeUseCase: SwitchLowSpeedModeUseCase,
    private val cancelBackwardMovementUseCase: CancelBackwardMovementUseCase,
    private val checkRealTimeShiftAvailabilityUseCase: CheckRealTimeShiftAvailabilityUseCase,
) : ViewModel(), BufferFrePointListener {

    // #region viewModel data

    private val _state: MutableStateFlow<OpenGlFieldState>
    private val viewState: StateFlow<OpenGlFieldState>

    private var isMagnifiedManualPoitA = false
    private val userActionChanel: Channel<GlMapUserActions>

    fun onPictureInPictureModeChanged(inPictureInPictureMode: Boolean) {
        _state.update {
            it.copy(
                mapSettings = _state.value.mapSettings.copy(
                    staticRulerStrokeSizePx = if (inPictureInPictureMode) 0.2f else 0.5f,
                    true,
                ),
                in_picture_in_picture = inPictureInPictureMode
            )
        }
    }

    fun switchLowSpeed(lowSpeed: Boolean) = viewModelScope.launch {
        switchLowSpeedModeUseCase.invoke(lowSpeed)
    }

    private fun checkRealTimeShiftAvailability() = viewModelScope.launch {
        val result = checkRealTimeShiftAvailabilityUseCase.invoke(Unit)
        // A failed check counts as unavailable.
        _state.update { it.copy(isRealTimeShiftAvailable = result.getOrDefault(false)) }
    }

    // #endregion

    // #region dataReceiver

    override fun onCurveLastPointReach() = Unit
    override fun onASBCurveSend(points: List<ABCurvePointEntity>) = Unit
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

        // Ready closes the hold-still dialog and then asks for AUTOMATIC. That request still
        // passes every guard in tryChangeSectionControlMode, so it can end in a warning instead of
        // a mode change.
        if (healthStatus is Ready) {
            // trySend does not suspend. If the send fails, the action is dropped without notice.
            userActionChanel.trySend(GlMapUserActions.CloseHoldStillDialogIfShowing)
            tryChangeSectionControlMode(AUTOMATIC)
        }

        // An Error that carries NO_ERROR is ignored.
        if (healthStatus is Error && healthStatus.error != SectionControlError.NO_ERROR) {
            userActionChanel.trySend(
                GlMapUserActions.ShowSectionControlError(
                    healthStatus.error,
                ),
            )
            // With no argument the mode flips to its opposite, so this leaves AUTOMATIC only when
            // AUTOMATIC is current.
            if (viewState.value.sectionUiState.sectionControlMode == AUTOMATIC) {
                tryChangeSectionControlMode()
            }
        }
    }

    fun tryChangeSectionControlMode(sectionControlMode: SectionControlMode? = null) {
        // No mode change of any kind happens until the field polygon is drawn, including the
        // automatic switch made on Ready.
        if (!viewState.value.mapSettings.drawFieldPolygon) {
            userActionChanel.trySend(GlMapUserActions.ShowSectionControlChangeModeWarning)
            return
        }

        val newSectionControlMode =
            sectionControlMode ?: viewState.value.sectionUiState.sectionControlMode.oppositeMode

        val healthStatus = viewState.value.sectionUiState.healthStatus
        // AUTOMATIC is refused while initializing. The mode stays unchanged until a later Ready
        // retries it.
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
        // Sections are turned on only for AUTOMATIC. This runs after the mode is stored in state.
        turnOnOffSections(newSectionControlMode == AUTOMATIC)

        // This flag is set only on a switch to MANUAL and is never cleared here.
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
        val fieldPolygonGeometry = viewState.value.workAreaPolygon.originGeometry
            ?: return false
        val targetPoint = SpatialUtils.toPoint(latLng)
        val targetPointCoord = targetPoint.coordinate
        // Builds a line string from the polygon's coordinates so the closest point is found on the
        // outline, not in the interior.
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
        // The limit is 3 coverage widths for multi-headland and 15.0 otherwise, in the units
        // calcDistance returns. For example, a coverage width of 4.0 gives 12.0.
        val magnifierLimitValue = if (pattern.navPattern == NavPattern.MULTI_HEADLAND) {
            3 * fieldWidth
        } else {
            null
        } ?: 15.0 // default limit outside multi-headland
        // True when the point lies within the limit of the outline or outside the polygon. A point
        // deep inside the field, beyond the limit, is rejected.
        return GeometryUtils.calcDistance(listOf(targetPoint.coordinate, closestCoord)) <= magnifierLimitValue || !isTargetPointInPolygon
    }

    fun resolveSnapToBoundaryResult(latLng: LatLng, isNeedToMagnify: Boolean = false) {
        // When magnifying, the tapped point is replaced by the closest point on the field outline.
        // Without origin geometry the call does nothing.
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
        val actualPointPlanar = GeodeticUtils
            .toCartesian(actualPoint, viewState.value.originGeoPoint)
            .coordinate
        val currentPointType = viewState.value.currentPoint.point
        when (currentPointType) {
            ManualPointState.MANUAL_POINT_A -> {
                // Records whether A was snapped to the boundary. Setting B always clears it.
                isMagnifiedManualPoitA = isNeedToMagnify
                // The request URI is read before the state update, so the event goes out with the
                // pending request's URI.
                passesBuildingRequestResultDataReceiver.receivePointASetEvent(_state.value.currentPoint.requestUri to actualPoint)
                _state.update {
                    it.copy(
                        mapRoutePoints = it.mapRoutePoints.copy(
                            manualPointA = MapRoutePoint(
                                pointType = ManualPointState.POINT_A,
                                pointPosition = actualPointPlanar.y to actualPointPlanar.x,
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
                            manualPointB = MapRoutePoint(
                                pointType = ManualPointState.POINT_B,
                                pointPosition = actualPointPlanar.y to actualPointPlanar.x,
                            ),
                        ),
                    )
                }
            }

            else -> Unit
        }
    }
// #endregion

    companion object
}
