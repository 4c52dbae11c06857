/*
 * A stateless composable that turns JTS line strings into Google Maps points and draws them with
 * the Maps Compose library. The perimeter does two jobs: it frames the camera through a
 * LaunchedEffect and it fills the field polygon. The layer line string becomes a polyline only
 * while a layer is selected. The integer map type uses the GoogleMap constants and is converted to
 * the Compose MapType.
 */
package com.lanvilin.task_manager.prescription_map.edit

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.alvorix.lanvilin.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Polygon
import com.google.maps.android.compose.Polyline
import com.google.maps.android.compose.rememberCameraPositionState
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.vividsolutions.jts.geom.LineString

/**
 * Map of a field with a prescription layer: the field tinted in its crop colour and the outline of
 * the selected layer's bounding box. The camera is framed on the field once it is known.
 */
@Composable
fun FieldLayerMap(
    modifier: Modifier = Modifier,
    selectedFieldLayer: FieldMapLayerEntity?,
    fieldMapLayerLineString: LineString?,
    perimeter: LineString?,
    mapType: Int,
    cropColor: Int?,
) {
    val cameraPositionState = rememberCameraPositionState()
    // LatLng takes latitude first, so each coordinate's y goes first and its x second; a null line
    // string gives an empty list.
    val fieldPoints = perimeter?.coordinates?.map { LatLng(it.y, it.x) }.orEmpty()
    val layerPoints = fieldMapLayerLineString?.coordinates?.map { LatLng(it.y, it.x) }.orEmpty()

    // The effect is keyed on perimeter, so the camera moves when a new perimeter arrives rather
    // than on every recomposition, and the user's later panning is kept.
    LaunchedEffect(perimeter) {
        // LatLngBounds.Builder.build throws when no point was included, so an empty field leaves
        // the camera where it is.
        if (fieldPoints.isEmpty()) return@LaunchedEffect
        val bounds = LatLngBounds.builder().apply { fieldPoints.forEach { include(it) } }.build()
        // A padding of 0 lets the field touch the map's edges.
        cameraPositionState.move(CameraUpdateFactory.newLatLngBounds(bounds, 0))
    }

    GoogleMap(
        modifier = modifier.fillMaxSize(),
        cameraPositionState = cameraPositionState,
        properties = MapProperties(
            mapType = when (mapType) {
                // Any other value, such as MAP_TYPE_TERRAIN, gives MapType.NONE and shows no base
                // map.
                GoogleMap.MAP_TYPE_NORMAL -> MapType.NORMAL
                GoogleMap.MAP_TYPE_SATELLITE -> MapType.SATELLITE
                GoogleMap.MAP_TYPE_HYBRID -> MapType.HYBRID
                else -> MapType.NONE
            }
        ),
        uiSettings = MapUiSettings(zoomControlsEnabled = false, mapToolbarEnabled = false)
    ) {
        if (fieldPoints.isNotEmpty()) {
            // Without a crop colour the field is red; either colour is drawn at half opacity over
            // the map.
            Polygon(
                points = fieldPoints,
                fillColor = (cropColor?.let { Color(it) } ?: colorResource(R.color.color_red)).copy(alpha = 0.5f),
                strokeColor = colorResource(R.color.field_boundary),
                strokeWidth = 5f
            )
        }
        if (selectedFieldLayer != null && layerPoints.isNotEmpty()) {
            Polyline(
                points = layerPoints,
                color = colorResource(R.color.field_boundary),
                width = 3f
            )
        }
    }
}
