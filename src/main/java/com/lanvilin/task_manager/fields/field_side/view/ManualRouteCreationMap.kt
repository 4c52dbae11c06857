/*
 * Shows a Google Map in Compose for drawing a route by hand over a field. It draws the field
 * outline and the route line, places A/B point markers and sends taps, selections and drags up as
 * ManualRouteCreationUserEvent values. ManualRouteCreationMap owns one CameraPositionState and
 * fits it to the field perimeter, or to the route when there is no perimeter, through the two
 * centerOnFieldBounds overloads. RouteMarkers keeps one marker state per point.
 * RouteMapLaunchedEffect turns each marker's drag changes into start, dragging and end events,
 * then moves the marker back to the position held in uiState.
 */
package com.lanvilin.task_manager.fields.field_side.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationMode
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationState
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationUserEvent
import com.lanvilin.task_manager.fields.headland.view.MapMarker
import com.lanvilin.task_manager.utils.toLatLongList
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.DragState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.MarkerComposable
import com.google.maps.android.compose.Polygon
import com.google.maps.android.compose.Polyline
import com.google.maps.android.compose.rememberMarkerState
import com.alvorix.lanvilin.R
import com.vividsolutions.jts.geom.LineString
import kotlinx.coroutines.launch

/**
 * Padding in pixels kept between the fitted bounds and the map edges by both centerOnFieldBounds
 * overloads.
 */
private const val CAMERA_ZOOM_PADDING = 100

@Composable
fun ManualRouteCreationMap(
    modifier: Modifier = Modifier,
    defaultZoom: Float = 16f,
    uiState: ManualRouteCreationState,
    uiEvent: ((ManualRouteCreationUserEvent) -> Unit)? = null
) {

    // Remembered without keys, so uiState.center and defaultZoom are read only on first
    // composition; later camera moves come from the effects below and the FAB, not from changes to
    // center.
    val markerCameraPositionState = remember {
        CameraPositionState(CameraPosition.fromLatLngZoom(uiState.center, defaultZoom))
    }

    val coroutineScope = rememberCoroutineScope()
    // With a perimeter the camera refits only when the perimeter changes. Without one it refits
    // each time routeLatLng changes, so the view follows the route as points are added.
    if (uiState.fieldPerimeter != null) {
        LaunchedEffect(uiState.fieldPerimeter) {
            centerOnFieldBounds(
                fieldPerimeter = uiState.fieldPerimeter,
                markerCameraPositionState
            )
        }
    } else {
        LaunchedEffect(uiState.routeLatLng) {
            centerOnFieldBounds(routeLine = uiState.routeLatLng, markerCameraPositionState)
        }
    }

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {

        // Maps the integer map type constant from the Maps SDK to the Compose MapType; any other
        // value gives MapType.NONE, which draws no base tiles.
        val properties = MapProperties().copy(
            mapType = when (uiState.mapType) {
                com.google.android.gms.maps.GoogleMap.MAP_TYPE_NORMAL -> MapType.NORMAL
                com.google.android.gms.maps.GoogleMap.MAP_TYPE_SATELLITE -> MapType.SATELLITE
                com.google.android.gms.maps.GoogleMap.MAP_TYPE_HYBRID -> MapType.HYBRID
                else -> MapType.NONE
            }
        )

        val uiSettings = MapUiSettings(zoomControlsEnabled = false)

        GoogleMap(
            modifier = Modifier.fillMaxSize(),
            cameraPositionState = markerCameraPositionState,
            properties = properties,
            uiSettings = uiSettings,
            onMapClick = {
                if (uiState.mode == ManualRouteCreationMode.CREATION) {
                    // The tapped coordinate becomes a new route point; taps in any other mode are
                    // dropped.
                    uiEvent?.invoke(ManualRouteCreationUserEvent.OnAddPoint(it))
                }
            },
            content = {

                ManualRouteCreationPolygonAndPolyline(
                    uiState.cropColor,
                    uiState.fieldPerimeter?.coordinates?.toList()?.toLatLongList() ?: listOf(),
                    uiState.routeLatLng
                )

                val selectedSide = uiState.selectedPoint ?: LatLng(0.0, 0.0)

                RouteMarkers(
                    points = uiState.segmentLinePoints,
                    uiEvent = uiEvent,
                    selected = selectedSide,
                    mode = uiState.mode,
                    onSelect = {
                        if (uiState.mode == ManualRouteCreationMode.CREATION) {
                            uiEvent?.invoke(ManualRouteCreationUserEvent.OnSelectPoint(it))
                        }
                    },
                    draggingMarkerIndex = uiState.draggingSegmentIndex
                )
            })

        // Always fits to the field perimeter, even when the effect above fits to the route; with a
        // null perimeter the LineString overload returns at once and the button leaves the camera
        // where it is.
        CenterLocationFab(
            modifier = Modifier
                .padding(PaddingsDefaults.paddingLarge)
                .size(dimensionResource(R.dimen.btn_controls_big))
                .align(Alignment.BottomEnd),
            onClick = {
                coroutineScope.launch {
                    centerOnFieldBounds(uiState.fieldPerimeter, markerCameraPositionState)
                }
            }
        )
    }
}

@Composable
fun RouteMarkers(
    points: List<LatLng>,
    selected: LatLng = LatLng(0.0, 0.0),
    mode: ManualRouteCreationMode,
    uiEvent: ((ManualRouteCreationUserEvent) -> Unit)? = null,
    draggingMarkerIndex: Int? = null,
    onSelect: (LatLng) -> Unit
) {

    // rememberMarkerState is keyed by call position inside the loop, so each marker state stays
    // tied to its index. The position passed here only seeds it; later moves come through
    // onSetPointPosition.
    points.forEachIndexed { index, point ->

        val markerState = rememberMarkerState(position = point)
        val markerDragState = markerState.dragState
        val markerPosition = markerState.position
        // Keyed on markerState so the effect below gets the same setter until the marker state
        // itself changes.
        val onSetPointPosition: (LatLng) -> Unit = remember(markerState) {
            {
                markerState.position = it
            }
        }

        RouteMapLaunchedEffect(
            markerDragState,
            markerPosition,
            index,
            points,
            uiEvent,
            onSetPointPosition
        )

        // Only the first and last points can be dragged while creating a route
        val draggable = (index == 0 || index == points.lastIndex) &&
                mode == ManualRouteCreationMode.CREATION

        // Selection is LatLng equality, so every point with the same coordinates as selected
        // counts as selected. The default (0.0, 0.0) selects nothing unless a point lies exactly
        // there.
        val yAnchor = if (point == selected) 0.85f else 0.9f

        // Keys include the selection and drag state so the marker bitmap is redrawn when either
        // changes. Returning false from onClick lets the map's default marker-click handling run
        // as well.
        MarkerComposable(
            keys = arrayOf(selected, markerState.dragState),
            state = markerState,
            anchor = Offset(0.5f, yAnchor),
            draggable = draggable,
            tag = index,
            onClick = {
                onSelect(it.position)
                false
            }
        ) {
            // Labels alternate by index: index 0 gives (0+1)%2 = 1 and "A", index 1 gives 0 and
            // "B", so each pair of points reads as A then B.
            val text = when ((index + 1) % 2) {
                0 -> "B"
                else -> "A"
            }
            // Both START and DRAG count as dragging here; only END shows the resting look.
            MapMarker(
                isSelected = point == selected,
                isDragging = markerState.dragState != DragState.END,
                text = text,
                pinPainter = painterResource(R.drawable.map_pin_blue),
                projectionPainter = painterResource(
                    if (point == selected) R.drawable.map_pin_point_selected_blue
                    else R.drawable.map_pin_point_regular_blue
                ),
            )
        }
    }

    // Extra marker that follows the point currently being dragged
    if (mode == ManualRouteCreationMode.CREATION && draggingMarkerIndex != null) {
        // draggingMarkerIndex must be a valid index into points, since it is used without a range
        // check.
        val draggingPoint = points[draggingMarkerIndex]
        val markerState = rememberMarkerState(position = draggingPoint)

        // Moves this overlay marker to the current value of the point while the state holder
        // updates the dragged position.
        LaunchedEffect(draggingPoint) {
            markerState.position = draggingPoint
        }

        // Empty keys mean the overlay image is rendered once. The 0.5/0.5 anchor centres it on the
        // point, unlike the pin markers above.
        MarkerComposable(keys = arrayOf(), state = markerState, anchor = Offset(0.5f, 0.5f)) {
            Image(
                painter = painterResource(R.drawable.map_pin_point_selected_blue),
                contentDescription = null
            )
        }
    }

}

@Composable
private fun RouteMapLaunchedEffect(
    markerDragState: DragState,
    markerPosition: LatLng,
    pointIndex: Int,
    points: List<LatLng>,
    uiEvent: ((ManualRouteCreationUserEvent) -> Unit)? = null,
    onSetPointPosition: (LatLng) -> Unit
) {

    // Set on START and cleared on END, so a drag-end event is sent only after this effect has seen
    // a start. An END that is not preceded by a START does not send one.
    val dragPointIndex = remember { mutableStateOf<Int?>(null) }

    // Keyed on drag state and position, so during a drag it reruns on every move and sends
    // OnMarkerDragging for each new position.
    LaunchedEffect(markerDragState, markerPosition) {
        when (markerDragState) {
            DragState.START -> {
                uiEvent?.invoke(
                    ManualRouteCreationUserEvent.OnMarkerStartDrag(
                        markerPosition,
                        pointIndex
                    )
                )
                dragPointIndex.value = pointIndex
            }

            DragState.DRAG -> {
                uiEvent?.invoke(
                    ManualRouteCreationUserEvent.OnMarkerDragging(
                        markerPosition,
                        pointIndex
                    )
                )
            }

            DragState.END -> {
                if (dragPointIndex.value != null) {
                    uiEvent?.invoke(
                        ManualRouteCreationUserEvent.OnMarkerDragEnd(
                            point = markerPosition,
                            index = pointIndex
                        )
                    )
                    dragPointIndex.value = null
                }
                // After any END the marker takes the position held in points, so the marker shows
                // whatever position the state holder keeps for this index.
                onSetPointPosition(points[pointIndex])
            }
        }
    }

    // When the list changes, the marker is moved to its entry unless it is being dragged, so the
    // finger is not overridden. The drag state checked is the one present when this effect
    // started.
    LaunchedEffect(points) {
        if (markerDragState != DragState.DRAG) {
            onSetPointPosition(points[pointIndex])
        }
    }

}

@Composable
fun ManualRouteCreationPolygonAndPolyline(
    cropColor: Int?,
    polygon: List<LatLng>,
    selectedSide: List<LatLng>,
) {

    // cropColor is an ARGB int; null falls back to the theme secondary. Alpha is set to 0.5 in
    // both cases, replacing any alpha in cropColor.
    val polygonColor = (cropColor?.let { Color(it) } ?: MaterialTheme.colorScheme.secondary)
        .copy(alpha = 0.5f)
    val polygonStrokeColor = MaterialTheme.colorScheme.secondary
    val polyLineColor = MaterialTheme.colorScheme.surfaceBright

    // An empty list draws no polygon, so a missing perimeter leaves only the route line.
    if (polygon.isNotEmpty()) {
        Polygon(
            points = polygon,
            fillColor = polygonColor,
            strokeColor = polygonStrokeColor,
            strokeWidth = 2f
        )
    }

    // Draws the route as a single polyline through all points in list order.
    if (selectedSide.isNotEmpty()) {
        Polyline(
            points = selectedSide,
            color = polyLineColor,
            width = 5f
        )
    }
}

@Composable
fun CenterLocationFab(modifier: Modifier = Modifier, onClick: () -> Unit) {
    FloatingActionButton(
        onClick = { onClick() },
        modifier = modifier,
        shape = CircleShape,
        containerColor = MaterialTheme.colorScheme.onSecondary
    ) {
        Icon(painter = painterResource(R.drawable.map_target), contentDescription = null)
    }
}

/**
 * Moves the camera instantly (no animation) so the whole field perimeter is in view.
 */
fun centerOnFieldBounds(
    fieldPerimeter: LineString?,
    cameraPositionState: CameraPositionState,
) {
    if (fieldPerimeter == null) return

    val bounds = LatLngBounds.builder().also { latLngBoundsBuilder ->
        fieldPerimeter.coordinates.forEach { pt ->
            val latLong = LatLng(pt.y, pt.x)
            latLngBoundsBuilder.include(latLong)
        }
    }.build()

    val positionUpdate = CameraUpdateFactory.newLatLngBounds(bounds, CAMERA_ZOOM_PADDING)
    cameraPositionState.move(positionUpdate)
}

fun centerOnFieldBounds(
    routeLine: List<LatLng>?,
    cameraPositionState: CameraPositionState,
) {
    // Returns on null and on an empty list, so build() is only called after at least one point has
    // been included.
    if (routeLine.isNullOrEmpty()) return

    val bounds = LatLngBounds.builder().also { latLngBoundsBuilder ->
        routeLine.forEach { latLngBoundsBuilder.include(it) }
    }.build()

    val positionUpdate = CameraUpdateFactory.newLatLngBounds(bounds, CAMERA_ZOOM_PADDING)
    cameraPositionState.move(positionUpdate)
}
