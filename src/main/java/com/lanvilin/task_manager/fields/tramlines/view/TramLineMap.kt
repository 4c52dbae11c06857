package com.lanvilin.task_manager.fields.tramlines.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.alvorix.lanvilin.R
import com.selrivel.core.ui.compose.shapes.BubbleShape
import com.selrivel.core.ui.compose.theme.LocalMapColors
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.MarkerComposable
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.Polyline
import com.google.maps.android.compose.rememberCameraPositionState
import androidx.compose.runtime.LaunchedEffect
import kotlin.collections.emptyList

/**
 * Draws the field outline, then every path keyed by its index; a path is styled as a tram line
 * when its index is in selectedIndexes, and it is highlighted when its index equals
 * startLineIndex.
 */
@Composable
fun TramLineMap(
    modifier: Modifier = Modifier,
    mapType: Int,
    field: List<LatLng>,
    paths: List<Pair<Int, List<LatLng>>>,
    selectedIndexes: List<Int>,
    selectedTramLineColor: Color,
    startLineIndex: Int,
    baseLine: List<LatLng> = emptyList()
) {
    val mainColor = colorResource(R.color.map_perimeter_line_color)
    // The camera state is remembered across recompositions, so the fit below sets the view once
    // per field, and user panning persists until the field changes.
    val cameraPositionState = rememberCameraPositionState()

    // Keyed on field, so the camera refits only when a field list that differs by equality
    // arrives, not on every selection change.
    LaunchedEffect(key1 = field) {
        // LatLngBounds.Builder.build() throws when no point was included, so an empty field leaves
        // the camera where it is.
        if (field.isEmpty()) return@LaunchedEffect
        val bounds = LatLngBounds.builder().apply {
            field.forEach {
                include(it)
            }
        }
        // newLatLngBounds treats the padding as screen pixels, keeping the outline CAMERA_PADDING
        // pixels inside each edge of the map.
        cameraPositionState.move(
            CameraUpdateFactory.newLatLngBounds(
                bounds.build(),
                CAMERA_PADDING
            )
        )
    }

    // Map type codes: 1 normal, 2 satellite, 4 hybrid
    val googleMapType = when (mapType) {
        1 -> MapType.NORMAL
        2 -> MapType.SATELLITE
        // Any other code, such as 3 or 0, falls through to NONE, which shows no base tiles.
        4 -> MapType.HYBRID
        else -> MapType.NONE
    }

    GoogleMap(
        modifier = modifier,
        cameraPositionState = cameraPositionState,
        properties = MapProperties(mapType = googleMapType),
        uiSettings = MapUiSettings(zoomControlsEnabled = false)
    ) {
        // The field is drawn before the paths in this map content.
        MapField(
            field = field,
            color = mainColor
        )
        paths.forEach {
            // For example, a pair (3, points) with 3 in selectedIndexes draws at width 6 in
            // selectedTramLineColor with end markers; otherwise it draws at width 2 in the theme's
            // route colour.
            val isTramLine = selectedIndexes.contains(it.first)
            // Keying by index keeps each path's polyline and markers tied to the same index when
            // the paths list is reordered.
            key(it.first) {
                Path(
                    path = it.second,
                    index = it.first,
                    color = if (isTramLine) selectedTramLineColor else LocalMapColors.current.routeColor,
                    width = if (isTramLine) 6f else 2f,
                    selected = startLineIndex == it.first,
                    showMarker = isTramLine
                )
            }
        }
    }
}

@Composable
private fun Path(
    path: List<LatLng>,
    index: Int,
    color: Color,
    width: Float,
    selected: Boolean,
    showMarker: Boolean
) {
    Polyline(
        points = path,
        width = width,
        color = color,
        clickable = true
    )
    // A start line shows markers even when it is not a selected tram line.
    if (showMarker || selected) {
        // Both markers read the path's ends, so a path that shows markers must hold at least one point;
        // first() and last() throw on an empty list. A one-point path gets two markers at the same
        // spot.
        PathMarker(position = path.first(), index = index, selected = selected)
        PathMarker(position = path.last(), index = index, selected = selected)
    }
}

@Composable
private fun PathMarker(position: LatLng, index: Int, selected: Boolean) {
    // The marker content is rendered to a bitmap and redrawn only when a key changes. Inside
    // key(index), only selected can change, so selected is the only key.
    MarkerComposable(
        state = MarkerState(position = position),
        keys = arrayOf(selected)
    ) {
        Box(
            modifier = Modifier
                .background(color = Color.White, shape = BubbleShape())
                .padding(
                    horizontal = LocalSizes.current.paddingExtraSmall,
                    vertical = LocalSizes.current.paddingMedium
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = index.toString(),
                color = if (selected) MaterialTheme.colorScheme.scrim
                else MaterialTheme.colorScheme.onPrimary,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}

@Composable
private fun MapField(field: List<LatLng>, color: Color) {
    // The outline is drawn exactly as listed, so it closes only if the list ends with its first
    // point.
    Polyline(
        points = field,
        width = 5.0f,
        color = color,
        clickable = false
    )
}

private const val CAMERA_PADDING = 100
