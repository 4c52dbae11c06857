package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import android.graphics.Color
import android.graphics.RectF
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.gps_guidance.domain.usecase.LoadFieldGeomUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.FetchSavedBufferBitmapUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.BufferFrePointListener
import com.lanvilin.passbuilder.util.GeodeticUtils
import com.lanvilin.passbuilder.util.GeodeticUtils.GeoPoint
import com.lanvilin.passbuilder.util.GeometryUtils
import com.dorbetec.core.FieldCoordinates
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.location.LocationService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.Channel.Factory.BUFFERED
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * This file shows part of the class RecordTrackGlViewModel. This part loads the
 * field geometry and the saved track buffers, and writes the results into the view state.
 * Members of the class used here, declared in other parts:
 *
 * val viewState: StateFlow<OpenGlFieldState>
 * val fieldId: Int?
 * val trackId: Int
 * private fun isThreeDViewSelected(): Boolean
 * private fun isCropSelected(): Boolean
 * private fun isPrescriptionMapSelected(): Boolean
 * private fun isPoiLayerSelected(): Boolean
 */
class RecordTrackGlViewModel(
    private val loadFieldGeomUseCase: LoadFieldGeomUseCase,
    private val fetchSavedTrackBitmap: FetchSavedBufferBitmapUseCase,
) : ViewModel(), BufferFrePointListener {

    private val userActionChanel = Channel<GlMapUserActions>(BUFFERED)
    private val _state = MutableStateFlow(OpenGlFieldState())
    private var isFieldValid: Boolean = true

    private suspend fun prepareFieldData() {
        val progressJob = viewModelScope.launch { runShowLoadingJob(_state) }
        // A failed load is rethrown out of this function. A null fieldId gives no field data and
        // falls back to the last known position.
        val fieldData = fieldId
            ?.let { loadFieldGeomUseCase.invoke(it).getOrThrow() }

        val lastKnownLocation = LocationService.getLastKnownLocation()
        // Any failure reading the last known location falls back to latitude and longitude 0.0.
        val defaultLatLng = runCatching {
            LatLng(lastKnownLocation.latitude, lastKnownLocation.longitude)
        }.getOrDefault(LatLng(0.0, 0.0))

        // The field centroid is the origin for all Cartesian projections, including the saved
        // buffers. It is used even when the field is invalid and the square around the last
        // position is drawn instead.
        val fieldOrigin = fieldData?.let { GeoPoint(it.perimeter.centroid!!.y, it.perimeter.centroid!!.x) }
        val origin = fieldOrigin
            ?: GeoPoint(defaultLatLng.latitude, defaultLatLng.longitude)

        // Without a valid field a 30 km square around the last known position is drawn
        val perimeter = fieldData
            ?.takeIf { it.isFieldValid() }
            ?.perimeter
            ?: GeodeticUtils.createSquarePolygon(defaultLatLng, 30_000.0)

        // trySend never suspends, and its result is not checked.
        if (fieldData != null && !fieldData.isFieldValid()) {
            isFieldValid = false
            userActionChanel.trySend(GlMapUserActions.ShowInvalidFieldDialog)
        }

        // Each triangle flattens to three consecutive vertex pairs. The same list drives both the
        // bounds and the drawn mesh.
        val vertices = GeometryUtils.triangulatePolygon(GeodeticUtils.toCartesian(perimeter, origin))
            .flatten()
            .map { point -> point.x to point.y }

        val fieldRect = RectF(
            vertices.minOf { it.second }.toFloat(),
            vertices.minOf { it.first }.toFloat(),
            vertices.maxOf { it.second }.toFloat(),
            vertices.maxOf { it.first }.toFloat(),
        )

        // A 70° tilt for the 3D view, flat otherwise.
        val rotationAngle = if (isThreeDViewSelected()) {
            70f
        } else {
            0f
        }

        val fieldColor = fieldData?.cropColor
        _state.update {
            it.copy(
                fieldCoordinates = FieldCoordinates(
                    originTopLeftCorner = 0.0 to 0.0,
                    fieldCoordinatesRect = fieldRect,
                    fieldCoordinatesPoints = vertices
                ),
                mapSettings = it.mapSettings.copy(
                    angleInDegrees = rotationAngle,
                    showField = fieldData != null,
                    showCrop = isCropSelected(),
                    showVariableMapImage = isPrescriptionMapSelected(),
                    showPoi = isPoiLayerSelected(),
                    fieldColor = fieldColor ?: Color.GRAY
                ),
                originGeoPoint = origin,
                bottomBarState = it.bottomBarState.copy(
                    fieldArea = fieldData?.fieldArea,
                    fieldName = fieldData?.fieldName,
                ),
            )
        }
        // This runs after the state update because the buffers are projected against
        // viewState.value.originGeoPoint.
        fetchSavedBuffer()
        // fetchSavedBuffer only launches its own coroutine, so the loading indicator stops before
        // the buffers arrive.
        progressJob.cancel()
    }

    private fun fetchSavedBuffer() {
        viewModelScope.launch(Dispatchers.IO) {
            // If the fetch fails, getOrNull yields null and the state is left unchanged.
            fetchSavedTrackBitmap.invoke(
                trackId = trackId
            ).getOrNull()
                ?.map {
                    // A missing bufferBounds or track gives an empty vertex list instead of
                    // skipping the entry.
                    SavedTrackData(
                        bufferImage = it.buffer,
                        vertices = it
                            .bufferBounds
                            ?.let { bounds -> GeodeticUtils.toCartesian(bounds, viewState.value.originGeoPoint) }
                            ?.let { geometry -> GeometryUtils.triangulatePolygon(geometry) }
                            ?.flatten()
                            ?.map { point -> point.x to point.y }
                            .orEmpty(),
                        trackVertices = it
                            .track
                            ?.let { track -> GeodeticUtils.toCartesian(track, viewState.value.originGeoPoint) }
                            ?.coordinates
                            ?.map { point -> point.x to point.y }
                            .orEmpty()
                    )
                }?.also { images ->
                    _state.update {
                        it.copy(
                            savedTrackData = images
                        )
                    }
                }
        }
    }

    companion object
}
