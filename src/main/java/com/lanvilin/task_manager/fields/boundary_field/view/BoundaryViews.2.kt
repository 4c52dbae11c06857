package com.lanvilin.task_manager.fields.boundary_field.view

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.Polyline
import com.google.maps.android.compose.rememberMarkerState
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.maps.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Camera state for the boundary map: animates the existing map when it is ready,
// otherwise starts at the given position and zoom.
private fun boundaryMapCameraState(
    googleMapRaw: MutableState<GoogleMap?>,
    pos: LatLng,
    defaultZoom: Float,
    bearing: Float
): CameraPositionState {
    val gmap = googleMapRaw.value
    return if (gmap != null) {
        CameraPositionState(
            Utils.animateCamera(gmap, pos, defaultZoom, gmap.cameraPosition.tilt, bearing, 400, false)
        )
    } else {
        // Without a map, fromLatLngZoom starts with tilt and bearing at 0, so the bearing argument
        // is not used here.
        CameraPositionState(CameraPosition.fromLatLngZoom(pos, defaultZoom))
    }
}

private suspend inline fun boundaryMapAnimate(
    noinline uiEvent: (ArmUIEvent.ButtonClick) -> Unit,
    cameraPositionState: CameraPositionState,
    pos: LatLng,
    defaultZoom: Float,
    bearing: Float
) {
    // Jump to the target position and zoom first, so the following animation only turns the
    // bearing and the position does not glide across the map.
    cameraPositionState.move(CameraUpdateFactory.newLatLngZoom(pos, defaultZoom))
    cameraPositionState.animate(
        update = CameraUpdateFactory.newCameraPosition(
            CameraPosition(
                pos,
                defaultZoom,
                cameraPositionState.position.tilt,
                bearing
            )
        ),
        durationMs = 400
    )
    // Sent only after the 400 ms animation finishes; if the coroutine is cancelled during the
    // animation, the event is not sent.
    uiEvent(ArmUIEvent.ButtonClick.OnLocationClicked)
}

// Click handler of the boundary map: moves the camera in a coroutine.
private fun boundaryMapLaunch(
    coroutineScope: CoroutineScope,
    uiEvent: (ArmUIEvent.ButtonClick) -> Unit,
    cameraPositionState: CameraPositionState,
    pos: LatLng,
    defaultZoom: Float,
    bearing: Float
) {
    // The returned Job is dropped; the camera move stops when coroutineScope is cancelled.
    coroutineScope.launch { boundaryMapAnimate(uiEvent, cameraPositionState, pos, defaultZoom, bearing) }
}

@Composable
fun ClosingBoundaryLineWithStartMarker(
    startPointOfRecording: LatLng,
    lastPointPointOfRecording: LatLng
) {
    val mainColor = colorResource(id = R.color.field_boundary)
    // Straight segment from the last recorded point back to the start, closing the outline while
    // recording.
    Polyline(
        points = listOf(startPointOfRecording, lastPointPointOfRecording),
        color = mainColor,
        width = 2.0f
    )
    // rememberMarkerState uses startPointOfRecording as the initial position when the marker is
    // first composed.
    Marker(
        state = rememberMarkerState(position = startPointOfRecording),
        icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_set)
    )
}

@Composable
fun OffsetToggle(
    modifier: Modifier = Modifier,
    @StringRes textRes: Int = R.string.common_left,
    @DrawableRes iconRes: Int = R.drawable.ic_vehicle_position_center,
    selectedOffsetPosition: OffsetPosition,
    offsetPosition: OffsetPosition,
    onClicked: (OffsetPosition) -> Unit = {}
) {
    val selectedStrokeColor = MaterialTheme.colorScheme.primary
    val selectedBackgroundColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.2f)
    val normalStrokeColor = MaterialTheme.colorScheme.outlineVariant
    val normalBackgroundColor = MaterialTheme.colorScheme.onSecondary
    // Recomputed whenever selectedOffsetPosition changes.
    val isSelected by remember(selectedOffsetPosition) {
        mutableStateOf(offsetPosition == selectedOffsetPosition)
    }
    // Clip comes after background and border, and clickable is added after this chain, so the
    // ripple stays inside the small shape.
    val modifier = modifier
        .background(
            color = if (isSelected) selectedBackgroundColor else normalBackgroundColor,
            shape = MaterialTheme.shapes.small
        )
        .border(
            width = if (isSelected) {
                dimensionResource(id = R.dimen.stroke_selected)
            } else {
                dimensionResource(id = R.dimen.stroke_default)
            },
            color = if (isSelected) selectedStrokeColor else normalStrokeColor,
            shape = MaterialTheme.shapes.small
        )
        .clip(MaterialTheme.shapes.small)

    // Remembered so clickable receives the same lambda across recompositions until onClicked or
    // offsetPosition changes.
    val onClick = remember(onClicked, offsetPosition) {
        { onClicked(offsetPosition) }
    }

    Box(
        Modifier
            .then(
                modifier
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // CENTER shows only the icon and ignores textRes; every other position shows only the text
        // and ignores iconRes.
        if (offsetPosition == OffsetPosition.CENTER) {
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier.wrapContentSize(align = Alignment.Center)
            )
        } else {
            Text(
                text = stringResource(id = textRes),
                modifier = Modifier.padding(horizontal = PaddingsDefaults.paddingSmall),
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                textAlign = TextAlign.Center
            )
        }
    }
}
