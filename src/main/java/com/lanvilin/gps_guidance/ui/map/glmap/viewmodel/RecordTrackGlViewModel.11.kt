package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.domain.entity.PointOfInterestEntity
import com.lanvilin.gps_guidance.domain.repository.TrackParamsRepository
import com.lanvilin.gps_guidance.domain.usecase.poi.SavePoiPointUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.BufferFrePointListener
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.RouteStrategy
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveImplementLineUseCase
import com.lanvilin.passbuilder.util.GeodeticUtils
import com.lanvilin.passbuilder.util.SpatialUtils
import com.google.android.gms.maps.model.LatLng
import com.vividsolutions.jts.geom.Coordinate
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import java.text.SimpleDateFormat
import java.util.Locale

class RecordTrackGlViewModel(
    private val savePoiPointUseCase: SavePoiPointUseCase,
    private val observeImplementLineUseCase: ObserveImplementLineUseCase,
    private val trackParamsDataSource: TrackParamsRepository,
    private val routeStrategies: List<RouteStrategy>,
) : ViewModel(), BufferFrePointListener {

    companion object

    private var lastRecordedPoiGeoPoint: GeodeticUtils.GeoPoint? = null
    private val _state = MutableStateFlow(OpenGlFieldState())

    private val _userOutOfBoundsState = MutableStateFlow(UserOutOfBoundsState())

    private val userActionChanel: Channel<GlMapUserActions> = Channel(Channel.BUFFERED)

    fun savePoiPointOnCurrentLocation() =
        viewModelScope.launch {
            // Check if POI layer is visible
            if (!viewState.value.mapSettings.drawPoiLayer) {
                // trySend does not suspend. If the buffered channel is full, this action is
                // dropped.
                userActionChanel.trySend(GlMapUserActions.ShowTurnOnPoiLayerForSetPoiPoint)
                return@launch
            }
            // The user location is in local Cartesian units relative to originGeoPoint and is
            // turned back into latitude and longitude here.
            val poiGeoPoint =
                GeodeticUtils.cartesianToGeodetic(
                    viewState.value.originGeoPoint,
                    Coordinate(
                        viewState.value.trackInfoState.userLocation.coordinate.first.toDouble(),
                        viewState.value.trackInfoState.userLocation.coordinate.second.toDouble(),
                    ),
                )
            // Only back-to-back requests at the same converted position are skipped. The marker is
            // set before the save runs, so it holds whatever the save result.
            if (lastRecordedPoiGeoPoint == poiGeoPoint) {
                return@launch // Avoid saving the same point multiple times
            }
            lastRecordedPoiGeoPoint = poiGeoPoint
            val fieldState = trackParamsDataSource.newFieldStateFlow.value
            // A field from the new-field state takes priority over the current field state.
            val fieldStateExist = fieldState.field ?: trackParamsDataSource.fieldStateFlow.value.field
            val poiName = fieldStateExist?.name ?: ""
            val poi =
                createNewPoi(
                    LatLng(poiGeoPoint.latitude, poiGeoPoint.longitude),
                    fieldName = poiName,
                    poiType = "OBSTACLE",
                    fieldId = fieldStateExist?.foId ?: -1,
                )
            // The state gains the new POI only after a successful save, keyed by the returned id
            // and the name.
            savePoiPointUseCase.invoke(poi).onSuccess { newId ->
                val newPoiEntity = poi.copy(id = newId)
                _state.update {
                    val newPoi = PoiState.poiKey(newPoiEntity.id, newPoiEntity.name) to PoiState.toPoiPoint(newPoiEntity)
                    it.copy(poiState = it.poiState.copy(poiPoints = it.poiState.poiPoints + newPoi))
                }
            }
        }

    private fun savePoiPointOnTap(latLng: LatLng): Job = viewModelScope.launch {
        // A tap does nothing until a POI type has been selected.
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
        // Wall-clock time of day in the device's default locale. It only labels the name, while
        // localTime keeps the epoch millis.
        val timeString =
            SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(
                java.util.Date(),
            )
        return PointOfInterestEntity(
            name = "$fieldName $poiType ($timeString)",
            type = poiType,
            localTime = System.currentTimeMillis(),
            photo = poiType == "OBSTACLE",
            radius = 1.5,
            point =
                SpatialUtils.toPoint(
                    latLng,
                ),
            fieldFoId = fieldId,
        )
    }

    fun updatePoiEntityType(poiType: String) = _state.update { it.copy(poiState = it.poiState.copy(poiSelectedType = poiType)) }

    fun turnOnOffSections(value: Boolean) =
        viewModelScope.launch {
            routeStrategies.runTurnOnOffSections(value, this@RecordTrackGlViewModel)
        }

    fun collapseSectionViews(value: Boolean) =
        _state.update { it.copy(sectionUiState = it.sectionUiState.copy(isViewsExpanded = value)) }

    override fun onCleared() {
        // Every route strategy is cleared before the navigation alert job and audio helper are
        // released and the ViewModel itself is cleared.
        routeStrategies.forEach {
            it.onCleared()
            it.clearRoteInfo()
        }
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
            latLng = direction,
            distanceToFieldMeters = distance,
        )
    }

    private fun observeSwitchToInnerUri() {
        DataHub
            .observeRequestSwitchToInnerPattern()
            .asFlow()
            .onEach { switchToInnerUri ->
                _state.update {
                    // A null switch-to-inner value throws here.
                    it.copy(
                        multiHeadlandState =
                            it.multiHeadlandState.copy(
                                switchToInnerUri = switchToInnerUri!!,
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
                        GeodeticUtils
                            .toCartesian(
                                rawLine,
                                viewState.value.originGeoPoint,
                            ).coordinates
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
}
