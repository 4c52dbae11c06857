package com.lanvilin.task_manager.fields.boundary_field.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import com.lanvilin.gps_guidance.maps.AnimUtils
import com.lanvilin.task_manager.fields.boundary_field.BoundaryInnerEvent
import com.lanvilin.task_manager.fields.boundary_field.BoundaryRecordingActivity
import com.lanvilin.task_manager.fields.boundary_field.BoundaryScreenMode
import com.lanvilin.task_manager.fields.boundary_field.BoundaryState
import com.lanvilin.task_manager.fields.boundary_field.toDisplacementSide
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.fontDimensionResource
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.compose.CameraMoveStartedReason
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapEffect
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.MapUiSettings
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.maps.model.MapOptionsFactory
import com.alvorix.lanvilin.maps.model.RecordingFieldOverlayNew
import com.alvorix.lanvilin.spatial.LatLngSequence
import com.alvorix.lanvilin.user_flow.DemoMode

// Draws the boundary map with its overlays, map effects, and the action buttons.
@Composable
fun BoundaryMap(
    modifier: Modifier = Modifier,
    defaultZoom: Float = 32f,
    gpsStatus: CharSequence,
    uiState: BoundaryState,
    uiEvent: (BoundaryInnerEvent) -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    // These values are remembered under themselves as keys, so each changes exactly when the state
    // field does. That change is what restarts the effects keyed on them.
    val pos = remember(uiState.center) { uiState.center }
    val bearing = remember(uiState.bearing) { uiState.bearing }
    val context = LocalContext.current
    val boundaryMode = remember(uiState.boundaryScreenMode) { uiState.boundaryScreenMode }
    // Filled in by MapEffect inside the map content. Until then the effects that need the raw map
    // return early.
    val googleMapRaw: MutableState<GoogleMap?> = remember { mutableStateOf(null) }


    // Marker handles kept across recompositions. Null means "not on the map yet".
    val centerLiveLocationFab = remember { mutableStateOf<Marker?>(null) }
    val centerLiveDotMark = remember { mutableStateOf<Marker?>(null) }
    // Null when the screen is hosted by any other activity. The result is used as the map's
    // location source.
    val activity = remember(context) {
        context as? BoundaryRecordingActivity
    }

    // The camera survives configuration changes. The initializer runs only when nothing was saved.
    val cameraPositionState = rememberSaveable(saver = CameraPositionState.Saver) {
        createCameraPositionState(googleMapRaw, pos, defaultZoom, bearing)
    }

    val cameraMoveStartedReason = cameraPositionState.cameraMoveStartedReason

    // Keyed on the reason, so it fires once per change of reason. A user pan or zoom turns camera
    // following off.
    LaunchedEffect(cameraMoveStartedReason) {
        if (cameraPositionState.cameraMoveStartedReason == CameraMoveStartedReason.GESTURE) {
            uiEvent(BoundaryInnerEvent.UpdateLockCameraPosition(false))
        }
    }
    // Restarts when the position or mode changes. It does nothing until MapEffect has handed over
    // the map. lockCameraPosition is read at run time and does not restart it.
    LaunchedEffect(pos, boundaryMode) {
        val gmap = googleMapRaw.value ?: return@LaunchedEffect
        val needMove = uiState.lockCameraPosition
        when (boundaryMode) {
            // Offset mode always recentres at defaultZoom, whether or not the camera is locked.
            BoundaryScreenMode.OFFSET_MODE -> {
                gmap.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(pos, defaultZoom)
                )
            }

            else -> {
                if (needMove) {
                    // Follows the position while locked. It keeps the user's current zoom and tilt
                    // and turns to the heading over 400 ms.
                    Utils.animateCamera(
                        gmap,
                        pos,
                        cameraPositionState.position.zoom,
                        gmap.cameraPosition.tilt,
                        bearing,
                        400,
                        false
                    )
                }

            }
        }
        // In OFFSET_MODE and FIELD_EDIT the effect stops here unless demo mode is on, so no live
        // markers are added or moved.
        when (boundaryMode) {
            BoundaryScreenMode.OFFSET_MODE,
            BoundaryScreenMode.FIELD_EDIT,
                -> {
                if (!DemoMode.isEnabled()) return@LaunchedEffect
            }

            else -> {}
        }
        // The markers are added once and then only animated. Anchor (0.5, 1.0) puts the
        // bottom-centre of the icon on the position. flat lets the rotation follow the map.
        if (centerLiveLocationFab.value == null) {
            centerLiveLocationFab.value = gmap.addMarker(
                MarkerOptions()
                    .anchor(0.5f, 1.0f)
                    .flat(true)
                    .icon(
                        BitmapDescriptorFactory.fromResource(com.alvorix.lanvilin.R.drawable.navigation_icon_new)
                    )
                    .position(pos)
                    .rotation(bearing)
            )
        }
        if (centerLiveDotMark.value == null) {
            centerLiveDotMark.value = gmap.addMarker(
                MarkerOptions()
                    .flat(true)
                    .icon(
                        BitmapDescriptorFactory.fromResource(com.alvorix.lanvilin.R.drawable.ic_dot_location),
                    )
                    .position(pos)
            )
        }
        // Both markers move to the new position and heading over 400 ms on each run.
        AnimUtils.animateMarker(centerLiveLocationFab.value, pos, bearing, 400)
        AnimUtils.animateMarker(centerLiveDotMark.value, pos, bearing, 400)
    }
    // Entering FIELD_EDIT frames the whole field once. Other modes leave the camera as it is.
    LaunchedEffect(boundaryMode) {
        when (boundaryMode) {
            BoundaryScreenMode.FIELD_EDIT -> {
                // fieldPolygon must hold at least one point: building bounds from no included
                // points throws. For example, a polygon spanning 0.01° fits into view with 100 px
                // padding on each side.
                val boundsBuilder = LatLngBounds.builder()
                uiState.fieldPolygon.forEach { point -> boundsBuilder.include(point) }
                val fieldBounds = boundsBuilder.build()
                val cameraUpdate = CameraUpdateFactory.newLatLngBounds(fieldBounds, 100)
                cameraPositionState.animate(cameraUpdate, 400)
            }

            else -> { }
        }
    }

    // The platform location dot is shown only in offset mode. Any map type other than normal,
    // satellite or hybrid shows no base tiles.
    val mapProperties = MapProperties(
        isMyLocationEnabled =  uiState.boundaryScreenMode == BoundaryScreenMode.OFFSET_MODE,
        mapType = when (uiState.mapType) {
            GoogleMap.MAP_TYPE_NORMAL -> MapType.NORMAL
            GoogleMap.MAP_TYPE_SATELLITE -> MapType.SATELLITE
            GoogleMap.MAP_TYPE_HYBRID -> MapType.HYBRID
            else -> MapType.NONE
        }
    )

    // The built-in location button stays hidden because CenterLocationFab takes its place.
    val uiSettings =  MapUiSettings(
        myLocationButtonEnabled = false,
        zoomControlsEnabled = false
    )
    val fieldPolylineTask: MutableState<RecordingFieldOverlayNew?> = remember { mutableStateOf(null) }
    // Point count of the recorded line, or null with no line. It keys the overlay effect below, so
    // that effect restarts when points are added, not on every recomposition.
    val globalTaskListener = uiState.lineString?.numPoints

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {

        GoogleMap(
            modifier = Modifier.fillMaxSize(),
            cameraPositionState = cameraPositionState,
            properties = mapProperties,
            uiSettings = uiSettings,
            locationSource = activity
        ) {
            // The field polygon is drawn only while paused or editing.
            if (uiState.boundaryScreenMode == BoundaryScreenMode.BOUNDARY_PAUSE ||
                uiState.boundaryScreenMode == BoundaryScreenMode.FIELD_EDIT
            ) {
                PolygonDrawer(
                    uiState.fieldPolygon,
                    uiState.cropType
                )
            }
            MapEffect { gMap ->
                googleMapRaw.value = gMap
            }

            uiState.run {
                // The closing line needs both the first and last recorded points and is shown only
                // while recording or paused.
                if (firstPointRecording != null && lastPointRecording != null &&
                     (boundaryMode == BoundaryScreenMode.BOUNDARY_RECORDING ||
                        boundaryMode == BoundaryScreenMode.BOUNDARY_PAUSE)
                ) {
                    ClosingBoundaryLineWithStartMarker(
                        firstPointRecording,
                        lastPointRecording
                    )
                }
            }
        }

        // Runs only when the line's point count changes (or it appears or goes away). The first
        // run with both a line and a map builds the overlay and attaches it. Later runs only push
        // the new coordinates when geometryChanged is set, then report the resulting segments
        // back. The coordinate sequence must be a LatLngSequence, or the cast throws.
        LaunchedEffect(globalTaskListener) {
            val gMap = googleMapRaw.value
            if (uiState.lineString != null && gMap != null) {
                if (fieldPolylineTask.value == null) {
                    fieldPolylineTask.value = RecordingFieldOverlayNew(
                        uiState.lineString!!.coordinateSequence as LatLngSequence,
                        MapOptionsFactory.newRecordingFieldOptions(context),
                        MapOptionsFactory.newRecordingFieldUserPathOptions(context),
                        150,
                        toDisplacementSide(uiState.offset.offsetPosition),
                        uiState.displaceParameter
                    )
                    fieldPolylineTask.value?.add(gMap)
                } else if (uiState.geometryChanged) {
                    fieldPolylineTask.value?.let {
                        it.notifyChanged(uiState.lineString!!.coordinateSequence as LatLngSequence)
                        uiEvent(BoundaryInnerEvent.UpdatePolyline(it.segments))
                    }
                }
            }
        }


        // This runs on every recomposition, not in an effect. The overlay shows only while
        // recording. In FIELD_EDIT and OFFSET_MODE it is taken off the map, but the reference is
        // kept.
        fieldPolylineTask.value?.let {
            it.setVisible(boundaryMode == BoundaryScreenMode.BOUNDARY_RECORDING)


            when (boundaryMode) {
                BoundaryScreenMode.FIELD_EDIT,
                BoundaryScreenMode.OFFSET_MODE,
                    -> {
                    it.remove()
                }

                else -> {}
            }

        }

        // In OFFSET_MODE the drawn markers give way to the platform my-location layer. Clearing
        // the state back to null lets the effect above add fresh markers after the mode is left.
        when (boundaryMode) {
            BoundaryScreenMode.OFFSET_MODE -> {
                centerLiveLocationFab.value?.let { mark ->
                    mark.remove()
                    centerLiveLocationFab.value = null
                }
            }

            else -> {}
        }

        when (boundaryMode) {
            BoundaryScreenMode.OFFSET_MODE -> {
                centerLiveDotMark.value?.let { mark ->
                    mark.remove()
                    centerLiveDotMark.value = null
                }
            }

            else -> {}
        }


        // The GPS help banner is shown only during recording or pause.
        if (uiState.boundaryScreenMode == BoundaryScreenMode.BOUNDARY_RECORDING ||
            uiState.boundaryScreenMode == BoundaryScreenMode.BOUNDARY_PAUSE
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.secondary)
                    .wrapContentHeight(),
                contentAlignment = Alignment.Center
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(PaddingsDefaults.paddingMedium),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val highlightGps = buildAnnotatedString {
                        withStyle(
                            style = SpanStyle(
                                color = MaterialTheme.colorScheme.primary,
                                fontSize = fontDimensionResource(com.alvorix.lanvilin.R.dimen.asb_text_size_xxlarge),
                                textDecoration = TextDecoration.Underline
                            )
                        ) {
                            append(stringResource(com.alvorix.lanvilin.R.string.record_field_gps_help_caption))
                        }
                        append(" ")
                        withStyle(
                            style = SpanStyle(
                                color = MaterialTheme.colorScheme.onSecondary,
                                fontSize = fontDimensionResource(com.alvorix.lanvilin.R.dimen.asb_text_size_large)
                            )
                        ) {
                            append(stringResource(com.alvorix.lanvilin.R.string.record_field_gps_help_1))
                        }
                    }
                    Text(
                        modifier = Modifier
                            .align(Alignment.CenterVertically),
                        text = highlightGps
                    )

                }

            }
        }


        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Box(
                    modifier = Modifier
                        .wrapContentHeight()
                        .weight(1f),
                    contentAlignment = Alignment.BottomStart
                ) {
                    // Field editing has no centre-on-location button.
                    when (uiState.boundaryScreenMode) {
                        BoundaryScreenMode.FIELD_EDIT -> {

                        }
                        else -> {
                            CenterLocationFab(
                                modifier = Modifier
                                    .padding(PaddingsDefaults.paddingLarge)
                                    .size(dimensionResource(com.alvorix.lanvilin.R.dimen.btn_controls_big)),
                                centerOnLocation = {
                                    centerOnLocation(
                                        coroutineScope = coroutineScope,
                                        uiEvent = uiEvent,
                                        cameraPositionState = cameraPositionState,
                                        pos = pos,
                                        defaultZoom = defaultZoom,
                                        bearing = bearing
                                    )
                                }
                            )
                        }
                    }
                }
                Box(
                    modifier = Modifier
                        .wrapContentHeight()
                        .weight(1f),
                    contentAlignment = Alignment.BottomEnd
                ) {
                    Column(
                        modifier = Modifier.wrapContentSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        when (uiState.boundaryScreenMode) {
                            // Saving is offered only while paused.
                            BoundaryScreenMode.BOUNDARY_PAUSE -> {
                                SaveFieldFab(
                                    modifier = Modifier
                                        .padding(dimensionResource(com.alvorix.lanvilin.R.dimen.asb_default_margin))
                                        .size(dimensionResource(com.alvorix.lanvilin.R.dimen.btn_controls_big)),
                                    uiEvent = uiEvent
                                )
                            }

                            else -> {}
                        }
                        // The start/stop button is hidden only in FIELD_EDIT.
                        when (uiState.boundaryScreenMode) {
                            BoundaryScreenMode.FIELD_EDIT -> { }
                            else -> {
                                StartTrackFab(
                                    modifier = Modifier
                                        .padding(dimensionResource(com.alvorix.lanvilin.R.dimen.asb_default_margin))
                                        .size(dimensionResource(com.alvorix.lanvilin.R.dimen.btn_controls_big)),
                                    boundaryUIState = uiState.boundaryScreenMode,
                                    uiEvent = uiEvent
                                )
                            }
                        }
                    }
                }
            }
            // Speed, area, length and GPS stats are shown only while actively recording.
            if (uiState.boundaryScreenMode == BoundaryScreenMode.BOUNDARY_RECORDING) {
                BottomNavigationWidget(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    uiState.speed,
                    uiState.area,
                    uiState.length,
                    gpsStatus,
                    uiState.gpsFixQuality,
                    uiEvent
                )
            }

        }
    }
}
