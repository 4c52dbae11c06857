/*
 * Draws the field boundary recording screen on a Google map, along with the offset panel, the save
 * panel and the stats bar. BoundaryMap reads one BoundaryState and sends every user action back
 * through uiEvent as a BoundaryInnerEvent, so none of these composables change the state
 * themselves. MapEffect stores the raw GoogleMap handle in shared state. The launched effects that
 * add markers, move the camera or build the recording overlay do nothing until that handle is set.
 * The screen mode decides which overlays, markers, banners and buttons are present.
 */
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
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.material3.Icon
import androidx.compose.runtime.getValue
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.Polyline
import com.google.maps.android.compose.rememberMarkerState
import com.alvorix.lanvilin.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.task_manager.view.InfoButton
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.input.KeyboardType
import com.lanvilin.task_manager.view.GeneralEditText
import androidx.compose.animation.AnimatedVisibility
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.objects.response.CropEntity
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.ui.text.font.FontFamily
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality
import com.alvorix.lanvilin.lanviLinSettings
import androidx.compose.ui.graphics.Color
import com.google.maps.android.compose.GoogleMapComposable
import com.google.maps.android.compose.Polygon

// Draws the boundary map with its overlays, map effects, and the action buttons.
@Composable
fun BoundaryMap(
    modifier: Modifier = Modifier,
    defaultZoom: Float = 32f,
    gpsStatus: CharSequence,
    uiState: BoundaryState,
    uiEvent: (BoundaryInnerEvent) -> Unit
) {
    // This scope is tied to this composition and is used only by the centre button, so its camera
    // animation is cancelled when the map leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    // These copies are keyed on the matching state fields, so they change exactly when those
    // fields change; the effects below are keyed on them.
    val pos = remember(uiState.mapCenter) { uiState.mapCenter }
    val bearing = remember(uiState.bearing) { uiState.bearing }
    val context = LocalContext.current
    val boundaryMode = remember(uiState.boundaryScreenMode) { uiState.boundaryScreenMode }
    // Holds null until MapEffect runs inside GoogleMap; the effects below return early or skip
    // their work while it is still null.
    val googleMapRaw: MutableState<GoogleMap?> = remember { mutableStateOf(null) }


    // The arrow and dot markers are added straight to the raw map. Keeping them in state means
    // each is created once, moved on later updates, and can be removed and recreated when the mode
    // changes.
    val centerLiveLocationFab = remember { mutableStateOf<Marker?>(null) }
    val centerLiveDotMark = remember { mutableStateOf<Marker?>(null) }
    // The activity also serves as the map's location source. If the context is not a
    // BoundaryRecordingActivity this is null and GoogleMap gets no custom source.
    val activity = remember(context) {
        context as? BoundaryRecordingActivity
    }

    // CameraPositionState.Saver restores the camera after a configuration change, so the lambda
    // runs only when nothing was saved. On first composition googleMapRaw is still null, so the
    // camera starts at pos with defaultZoom.
    val cameraPositionState = rememberSaveable(saver = CameraPositionState.Saver) {
        boundaryMapCameraState(googleMapRaw, pos, defaultZoom, bearing)
    }

    // Reading the reason here makes the effect below restart each time a new camera move begins.
    val cameraMoveStartedReason = cameraPositionState.cameraMoveStartedReason

    // A user drag or pinch turns off camera following, so later position updates stop re-centring
    // the view. Moves started from code leave the lock unchanged.
    LaunchedEffect(cameraMoveStartedReason) {
        if (cameraPositionState.cameraMoveStartedReason == CameraMoveStartedReason.GESTURE) {
            uiEvent(BoundaryInnerEvent.UpdateLockCameraPosition(false))
        }
    }
    // Runs on each new centre or mode. If the map is not ready yet the update is dropped, and the
    // next position change tries again.
    LaunchedEffect(pos, boundaryMode) {
        val gmap = googleMapRaw.value ?: return@LaunchedEffect
        val needMove = uiState.isLockCameraPosition
        // Offset mode always snaps back to pos at defaultZoom, whatever the lock says. Other modes
        // follow the position only while locked: they keep the user's zoom and tilt and turn to
        // the bearing over 400 ms.
        when (boundaryMode) {
            BoundaryScreenMode.OFFSET_MODE -> {
                gmap.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(pos, defaultZoom)
                )
            }

            else -> {
                if (needMove) {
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
        // In offset and field-edit modes the live markers are created and moved only in demo mode;
        // otherwise the effect ends here, after the camera step.
        when (boundaryMode) {
            BoundaryScreenMode.OFFSET_MODE,
            BoundaryScreenMode.FIELD_EDIT,
                -> {
                if (!DemoMode.isEnabled()) return@LaunchedEffect
            }

            else -> {}
        }
        // The arrow is created lazily on the first update that gets this far. It is anchored at
        // its bottom centre, lies flat on the map and starts rotated to the bearing.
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
        // The dot uses the default anchor and no rotation, so it marks the same point as the
        // arrow's tip.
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
        // Every later update glides both markers to the new position and bearing over 400 ms
        // instead of jumping.
        AnimUtils.animateMarker(centerLiveLocationFab.value, pos, bearing, 400)
        AnimUtils.animateMarker(centerLiveDotMark.value, pos, bearing, 400)
    }
    // Entering field edit fits the camera to the whole field polygon with 100 px of padding,
    // animated over 400 ms; the other modes leave the camera alone here.
    LaunchedEffect(boundaryMode) {
        when (boundaryMode) {
            BoundaryScreenMode.FIELD_EDIT -> {
                // fieldPolygon needs at least one point in field edit, because
                // LatLngBounds.Builder.build throws IllegalStateException when nothing was
                // included.
                val boundsBuilder = LatLngBounds.builder()
                uiState.fieldPolygon.forEach { point -> boundsBuilder.include(point) }
                val fieldBounds = boundsBuilder.build()
                val cameraUpdate = CameraUpdateFactory.newLatLngBounds(fieldBounds, 100)
                // animate suspends until it finishes, and it is cancelled if the mode changes
                // again before then.
                cameraPositionState.animate(cameraUpdate, 400)
            }

            else -> { }
        }
    }

    // The built-in blue location layer is on only in offset mode, which is also the mode where the
    // custom arrow and dot are removed below.
    val mapProperties = MapProperties(
        isMyLocationEnabled =  uiState.boundaryScreenMode == BoundaryScreenMode.OFFSET_MODE,
        mapType = when (uiState.mapType) {
            GoogleMap.MAP_TYPE_NORMAL -> MapType.NORMAL
            GoogleMap.MAP_TYPE_SATELLITE -> MapType.SATELLITE
            GoogleMap.MAP_TYPE_HYBRID -> MapType.HYBRID
            else -> MapType.NONE
        }
    )

    // The built-in location button and zoom controls are hidden; re-centring is done by the custom
    // button at the bottom.
    val uiSettings =  MapUiSettings(
        myLocationButtonEnabled = false,
        zoomControlsEnabled = false
    )
    // Holds the recording overlay built from the line string. It is created once, when the map and
    // the line are both available.
    val fieldPolylineTask: MutableState<RecordingFieldOverlayNew?> = remember { mutableStateOf(null) }
    // The number of points in the recorded line, or null when there is no line. It keys the
    // overlay effect, so a new point triggers an update.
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
            // The filled field polygon is drawn only while paused or editing; during recording the
            // track overlay shows the field instead.
            if (uiState.boundaryScreenMode == BoundaryScreenMode.BOUNDARY_PAUSE ||
                uiState.boundaryScreenMode == BoundaryScreenMode.FIELD_EDIT
            ) {
                PolygonDrawer(
                    uiState.fieldPolygon,
                    uiState.cropType
                )
            }
            // Hands the underlying GoogleMap to the code outside this content that adds markers
            // and the overlay and animates the camera.
            MapEffect { gMap ->
                googleMapRaw.value = gMap
            }

            uiState.run {
                // The closing segment from the latest point back to the start pin needs both
                // endpoints, and it shows only while recording or paused.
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

        // Runs when the point count changes. The first time both map and line exist it builds and
        // attaches the overlay; after that it refreshes only when geometryChanged is set.
        LaunchedEffect(globalTaskListener) {
            val gMap = googleMapRaw.value
            if (uiState.lineString != null && gMap != null) {
                if (fieldPolylineTask.value == null) {
                    // The overlay gets the line's coordinates cast to LatLngSequence, the field
                    // and user-path styles from MapOptionsFactory, the value 150, the side derived
                    // from the offset position, and the offset in metres.
                    fieldPolylineTask.value = RecordingFieldOverlayNew(
                        uiState.lineString!!.coordinateSequence as LatLngSequence,
                        MapOptionsFactory.newRecordingFieldOptions(context),
                        MapOptionsFactory.newRecordingFieldUserPathOptions(context),
                        150,
                        toDisplacementSide(uiState.offset.offsetPosition),
                        uiState.offsetInMeters
                    )
                    // Adding the overlay to gMap is what puts it on screen; building it alone
                    // draws nothing.
                    fieldPolylineTask.value?.add(gMap)
                } else if (uiState.geometryChanged) {
                    fieldPolylineTask.value?.let {
                        // After the refresh, the overlay's segments go back as UpdatePolyline, so
                        // the state holds the same segments the map shows.
                        it.notifyChanged(uiState.lineString!!.coordinateSequence as LatLngSequence)
                        uiEvent(BoundaryInnerEvent.UpdatePolyline(it.segments))
                    }
                }
            }
        }


        // Runs on every recomposition of BoundaryMap. The overlay is visible only while recording
        // and is taken off the map in field edit and offset modes.
        fieldPolylineTask.value?.let {
            it.setVisible(boundaryMode == BoundaryScreenMode.BOUNDARY_RECORDING)


            when (boundaryMode) {
                BoundaryScreenMode.FIELD_EDIT,
                BoundaryScreenMode.OFFSET_MODE,
                    -> {
                    // The removed overlay object stays in fieldPolylineTask, so the creation
                    // branch in the effect above is not taken again.
                    it.remove()
                }

                else -> {}
            }

        }

        // Offset mode removes the arrow and resets it to null, so the position effect can create a
        // fresh one later.
        when (boundaryMode) {
            BoundaryScreenMode.OFFSET_MODE -> {
                centerLiveLocationFab.value?.let { mark ->
                    mark.remove()
                    centerLiveLocationFab.value = null
                }
            }

            else -> {}
        }

        // The dot marker follows the same rule as the arrow.
        when (boundaryMode) {
            BoundaryScreenMode.OFFSET_MODE -> {
                centerLiveDotMark.value?.let { mark ->
                    mark.remove()
                    centerLiveDotMark.value = null
                }
            }

            else -> {}
        }


        // The GPS help banner across the top appears only while recording or paused.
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
                    // Builds two spans: an underlined caption in the primary colour at the
                    // extra-large size, then a space and the help text in onSecondary at the large
                    // size.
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


        // Anchored to the bottom of the map: a row of action buttons, with the stats bar under it
        // while recording.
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
                // The two halves have weight 1 each, so they split the width evenly: the centre
                // button sits bottom-left and the save and start buttons sit bottom-right.
                Box(
                    modifier = Modifier
                        .wrapContentHeight()
                        .weight(1f),
                    contentAlignment = Alignment.BottomStart
                ) {
                    when (uiState.boundaryScreenMode) {
                        BoundaryScreenMode.FIELD_EDIT -> {

                        }
                        else -> {
                            // The centre button appears in every mode except field edit. Tapping
                            // it re-centres the camera and turns following back on.
                            CenterLocationFab(
                                modifier = Modifier
                                    .padding(PaddingsDefaults.paddingLarge)
                                    .size(dimensionResource(com.alvorix.lanvilin.R.dimen.btn_controls_big)),
                                onClick = {
                                    boundaryMapLaunch(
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

                        // Save appears only while paused, stacked above the start button.
                        when (uiState.boundaryScreenMode) {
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
                        // The start button receives the current mode and is hidden only in field
                        // edit.
                        when (uiState.boundaryScreenMode) {
                            BoundaryScreenMode.FIELD_EDIT -> { }
                            else -> {
                                StartTrackFab(
                                    modifier = Modifier
                                        .padding(dimensionResource(com.alvorix.lanvilin.R.dimen.asb_default_margin))
                                        .size(dimensionResource(com.alvorix.lanvilin.R.dimen.btn_controls_big)),
                                    boundaryScreenMode = uiState.boundaryScreenMode,
                                    uiEvent = uiEvent
                                )
                            }
                        }
                    }
                }
            }
            // Speed, area, length and GPS stats are shown only while actively recording.
            // The view model sets the fix together with the first recorded point.
            if (uiState.boundaryScreenMode == BoundaryScreenMode.BOUNDARY_RECORDING) uiState.fixQuality?.let { fixQuality ->
                BottomNavigationWidget(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    uiState.gpsSpeed.toDouble(),
                    uiState.area,
                    uiState.geometryLength,
                    gpsStatus,
                    fixQuality,
                    uiEvent
                )
            }

        }
    }
}

// Camera state for the boundary map: animates the existing map when it is ready,
// otherwise starts at the given position and zoom.
private fun boundaryMapCameraState(
    googleMapRaw: MutableState<GoogleMap?>,
    pos: LatLng,
    defaultZoom: Float,
    bearing: Float
): CameraPositionState {
    val gmap = googleMapRaw.value
    // If a map is already known, the state starts from the value Utils.animateCamera returns.
    // Otherwise it starts at pos with defaultZoom, and fromLatLngZoom sets tilt and bearing to
    // zero.
    return if (gmap != null) {
        CameraPositionState(
            Utils.animateCamera(gmap, pos, defaultZoom, gmap.cameraPosition.tilt, bearing, 400, false)
        )
    } else {
        CameraPositionState(CameraPosition.fromLatLngZoom(pos, defaultZoom))
    }
}

/**
 * Re-centres in two steps, then turns following back on. The lock event is sent only after the
 * animation completes, so a cancelled animation leaves the lock as it was.
 */
private suspend inline fun boundaryMapAnimate(
    noinline uiEvent: (BoundaryInnerEvent) -> Unit,
    cameraPositionState: CameraPositionState,
    pos: LatLng,
    defaultZoom: Float,
    bearing: Float
) {
    // The instant move puts the camera on pos at defaultZoom even from far away. The 400 ms
    // animation then targets the same point and zoom with the current tilt, so in effect it only
    // rotates to the bearing.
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
    // With the lock back on, the position effect in BoundaryMap follows new positions again.
    uiEvent(BoundaryInnerEvent.UpdateLockCameraPosition(true))
}

// Click handler of the boundary map: moves the camera in a coroutine.
private fun boundaryMapLaunch(
    coroutineScope: CoroutineScope,
    uiEvent: (BoundaryInnerEvent) -> Unit,
    cameraPositionState: CameraPositionState,
    pos: LatLng,
    defaultZoom: Float,
    bearing: Float
) {
    // Launching in the composition's scope lets the click handler return at once while the suspend
    // animation runs.
    coroutineScope.launch { boundaryMapAnimate(uiEvent, cameraPositionState, pos, defaultZoom, bearing) }
}

@Composable
fun ClosingBoundaryLineWithStartMarker(
    startPointOfRecording: LatLng,
    lastPointPointOfRecording: LatLng
) {
    val mainColor = colorResource(id = R.color.field_boundary)
    Polyline(
        points = listOf(startPointOfRecording, lastPointPointOfRecording),
        color = mainColor,
        width = 2.0f
    )
    Marker(
        state = rememberMarkerState(position = startPointOfRecording),
        icon = BitmapDescriptorFactory.fromResource(R.drawable.pin_set)
    )
}

/**
 * One tile of the offset switcher. It shows the icon for CENTER and the text label for the other
 * positions, and it reports its own offsetPosition when tapped.
 */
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
    // The selected tile gets the primary colour at 20% alpha as fill and the primary stroke; the
    // others get the onSecondary fill and the outlineVariant stroke.
    val selectedBackgroundColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.2f)
    val normalStrokeColor = MaterialTheme.colorScheme.outlineVariant
    val normalBackgroundColor = MaterialTheme.colorScheme.onSecondary
    // True when this tile's position equals the selected one, recomputed whenever the selection
    // changes.
    val isSelected by remember(selectedOffsetPosition) {
        mutableStateOf(offsetPosition == selectedOffsetPosition)
    }
    // Background, border and clip all use the small shape, and the clip comes last so the click
    // ripple stays inside the rounded outline.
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

    // Keyed on the callback and the position, so the clickable modifier gets the same lambda
    // across recompositions unless one of them changes.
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
        // CENTER shows only the icon. Because textRes defaults to the left label, a RIGHT tile
        // must pass its own string, as the switcher does.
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

/**
 * A row of three toggles for LEFT, CENTER and RIGHT with width weights 2, 1 and 2. The 5 shares
 * split the width left after spacing, so with 250 dp free the side tiles get 100 dp each and the
 * centre gets 50 dp.
 */
@Composable
fun OffsetPositionSwitcher(
    modifier: Modifier = Modifier,
    selectedPosition: OffsetPosition,
    onPositionClick: (OffsetPosition) -> Unit
) {
    Row(
        modifier = modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.spacedBy(PaddingsDefaults.paddingLarge),
        verticalAlignment = Alignment.Top
    ) {

        // LEFT relies on the default label and icon, and every toggle passes the tapped position
        // straight on.
        OffsetToggle(
            modifier = Modifier
                .height(dimensionResource(R.dimen.headland_thumbnail_placeholder_size))
                .weight(2f),
            selectedOffsetPosition = selectedPosition,
            offsetPosition = OffsetPosition.LEFT,
            onClicked = { onPositionClick(it) }
        )

        OffsetToggle(
            modifier = Modifier
                .height(dimensionResource(R.dimen.headland_thumbnail_placeholder_size))
                .weight(1f),
            selectedOffsetPosition = selectedPosition,
            offsetPosition = OffsetPosition.CENTER,
            onClicked = { onPositionClick(it) }
        )

        OffsetToggle(
            modifier = Modifier
                .height(dimensionResource(R.dimen.headland_thumbnail_placeholder_size))
                .weight(2f),
            textRes = R.string.common_right,
            selectedOffsetPosition = selectedPosition,
            offsetPosition = OffsetPosition.RIGHT,
            onClicked = { onPositionClick(it) }
        )
    }
}

// Lays out the boundary offset panel: a scrolling column with the position switcher,
// the offset editor and the tip with its info button.
@Composable
fun BoundaryOffsetPanel(
    modifier: Modifier = Modifier,
    unitDimensionPostfix: String,
    offsetPosition: OffsetPosition,
    offsetDistance: Double,
    lengthUnits: LengthUnits,
    uiEvent: (BoundaryInnerEvent) -> Unit,
) = Column(
    modifier = modifier.padding(PaddingsDefaults.paddingLarge),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
) {
    // This inner column takes the height left in the panel and scrolls when its content is taller.
    Column(
        modifier = Modifier
            .weight(1f)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            stringResource(R.string.gps_meaasuring_recorder_border_side),
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(Modifier.height(PaddingsDefaults.paddingMedium))

        // A tap sends OnOffsetPositionChange. The panel holds no selection of its own; the choice
        // comes back in through offsetPosition.
        OffsetPositionSwitcher(
            selectedPosition = offsetPosition,
            onPositionClick = { position ->
                uiEvent(BoundaryInnerEvent.OnOffsetPositionChange(position))
            },
        )

        Spacer(Modifier.height(PaddingsDefaults.paddingMedium))

        // The distance is not typed here; tapping the field sends OnEditOffset so the editor can
        // be opened elsewhere.
        OffsetEditDistance(
            modifier = Modifier.fillMaxWidth(),
            offsetDistance = offsetDistance,
            unitDimensionPostfix = unitDimensionPostfix,
            offsetPosition = offsetPosition,
            lengthUnits = lengthUnits,
            onClick = {
                uiEvent(BoundaryInnerEvent.OnEditOffset)
            },
        )

        Spacer(Modifier.weight(1f))

        // Both the info button and its title are inside the scrolling area, after a weighted
        // spacer.
        InfoButton(
            modifier = Modifier.fillMaxWidth(),
            title = stringResource(R.string.gps_measuring_tip_title),
            onClick = {
                uiEvent(BoundaryInnerEvent.OnInfoButtonClick)
            },
        )

        Spacer(Modifier.height(PaddingsDefaults.paddingMedium))
    }
}

// Read-only offset field; a clickable overlay covers it only when the offset is not centered.
@Composable
fun OffsetEditDistance(
    modifier: Modifier,
    offsetDistance: Double,
    unitDimensionPostfix: String,
    offsetPosition: OffsetPosition,
    lengthUnits: LengthUnits,
    onClick: () -> Unit = {}
) {
    // A centred offset dims the field to half opacity and adds no tap overlay, so taps on it do
    // nothing.
    val editTextEnable = offsetPosition != OffsetPosition.CENTER
    Box(
        modifier = modifier
            .height(dimensionResource(id = R.dimen.headland_distance_item_height))
            .alpha(if (editTextEnable) 1f else 0.5f),
        contentAlignment = Alignment.TopStart
    ) {
        // The text is the distance converted for lengthUnits, then a space, then the unit postfix;
        // the field is never typed into directly.
        GeneralEditText(
            modifier = Modifier.fillMaxSize(),
            value = "${lengthUnits.toDisplayValue(offsetDistance)} $unitDimensionPostfix",
            hint = stringResource(R.string.offset),
            readOnly = true
        )
        if (editTextEnable) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable { onClick() }
            )
        }
    }
}

// Form for saving a measured field: area, name, crop, group and description inputs
// in a scrollable column, with the info button below it.
@Composable
fun FieldSavePanel(
    modifier: Modifier = Modifier,
    fieldName: String,
    description: String,
    area: Double,
    cropType: CropEntity?,
    groupType: HandbookCategoryEntity?,
    isValidGeometry: Boolean,
    fieldNameState: BoundaryState.FieldNameState,
    uiEvent: (BoundaryInnerEvent) -> Unit
) {
    // The context lets MetricConverter format the area in the user's unit system.
    val context = LocalContext.current
    val paddingMedium = PaddingsDefaults.paddingMedium
    // One height shared by all the text rows, so the area, name, picker and description rows line
    // up.
    val defaultElementHeight = dimensionResource(id = R.dimen.headland_distance_item_height)

    Column(
        modifier = modifier.padding(paddingMedium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The scrolling region takes the remaining height, so the info button below it stays at
        // the bottom of the panel.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Warning shown only while the geometry is not valid
            AnimatedVisibility(visible = !isValidGeometry) {
                Text(
                    modifier = Modifier,
                    text = stringResource(R.string.gps_measuring_uncorrected_geometry_text),
                    style = androidx.compose.material.MaterialTheme.typography.caption,
                    textAlign = TextAlign.Start,
                )
                Spacer(modifier = Modifier.height(paddingMedium))
            }
            Box(
                modifier = Modifier
                    .height(defaultElementHeight)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                // Shows the area in the user's unit system, capped at 8 characters. A change can
                // only go through the OnAreaEditClicked event sent by the overlay.
                GeneralEditText(
                    modifier = Modifier.fillMaxSize(),
                    value = MetricConverter.getArea(context).toUserSystemStr(area),
                    hint = stringResource(R.string.area),
                    maxLength = 8,
                    readOnly = true
                )
                // Transparent overlay that makes the read-only area field clickable
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable { uiEvent(BoundaryInnerEvent.OnAreaEditClicked) }
                )
            }
            Spacer(modifier = Modifier.height(paddingMedium))
            // Name is limited to 30 characters. Each keystroke sends OnFieldNameUpdated, and the
            // shown text comes back through fieldName.
            GeneralEditText(
                modifier = Modifier
                    .height(defaultElementHeight)
                    .fillMaxWidth(),
                value = fieldName,
                hint = stringResource(R.string.field_name),
                errorMessage = when (fieldNameState) {
                    is BoundaryState.FieldNameState.EmptyName -> {
                        // An empty name and a duplicate name each get their own message;
                        // Acceptable and Default give an empty error string.
                        stringResource(R.string.gps_measuring_field_name_error)
                    }

                    is BoundaryState.FieldNameState.NameIsDuplicated -> {
                        stringResource(R.string.duplicate_field_name)
                    }

                    is BoundaryState.FieldNameState.Acceptable, is BoundaryState.FieldNameState.Default -> ""
                },
                maxLength = 30,
                readOnly = false,
                onValueChanged = { name ->
                    uiEvent(
                        BoundaryInnerEvent.OnFieldNameUpdated(name)
                    )
                },
            )

            Spacer(modifier = Modifier.height(paddingMedium))

            // Shows the crop name, or the select label when no crop is set; a tap asks for the
            // crop dialog through an event.
            EditTextBoundary(
                modifier = Modifier
                    .fillMaxWidth(),
                value = cropType?.name ?: stringResource(R.string.select),
                hint = stringResource(R.string.crop),
            ) { uiEvent(BoundaryInnerEvent.OnCropTypeDialogShow) }

            Spacer(modifier = Modifier.height(paddingMedium))

            // Works like the crop row, but for the group category and its dialog event.
            EditTextBoundary(
                modifier = Modifier
                    .fillMaxWidth(),
                value = groupType?.name ?: stringResource(R.string.select),
                hint = stringResource(R.string.group),
            ) { uiEvent(BoundaryInnerEvent.OnGroupTypeDialogShow) }

            Spacer(modifier = Modifier.height(paddingMedium))
            // The description uses the same 30-character limit as the name, and its edits go out
            // as OnDescriptionUpdated.
            GeneralEditText(
                modifier = Modifier
                    .height(defaultElementHeight)
                    .fillMaxWidth(),
                value = description,
                hint = stringResource(R.string.description),
                maxLength = 30,
                readOnly = false,
                onValueChanged = { fieldDescription ->
                    uiEvent(
                        BoundaryInnerEvent.OnDescriptionUpdated(fieldDescription)
                    )
                },
            )
            // A weighted spacer at the end of the scrolling content.
            Spacer(modifier = Modifier.weight(1f))
        }
        Spacer(modifier = Modifier.height(paddingMedium))
        // The info button sits outside the scroll region, so it stays visible however long the
        // form is.
        InfoButton(
            modifier = Modifier
                .fillMaxWidth(),
            title = stringResource(R.string.gps_measuring_tip_title),
            onClick = { uiEvent(BoundaryInnerEvent.OnInfoButtonClick) }
        )
    }
}

/**
 * A picker row at the standard item height: a text field with a full-size tap overlay on top. A
 * null value shows the select label, and editTextLength defaults to 30.
 */
@Composable
fun EditTextBoundary(
    modifier: Modifier = Modifier,
    value: String?,
    hint: String,
    editTextLength: Int = 30,
    onClick: () -> Unit
) {
    Box(
        modifier
            .height(dimensionResource(id = R.dimen.headland_distance_item_height))
    ) {
        GeneralEditText(
            modifier = Modifier.fillMaxSize(),
            value = value ?: stringResource(R.string.select),
            hint = hint,
            maxLength = editTextLength
        )
        // Overlay that takes the taps instead of the text field
        Box(modifier = Modifier
            .fillMaxSize()
            .clickable { onClick() })
    }
}

// Bottom bar showing speed, area and length, with the GPS status beside them.
@Composable
fun BottomNavigationWidget(
    modifier: Modifier = Modifier,
    speed: Double,
    area: Double,
    length: Double,
    gpsStatus: CharSequence,
    fixQuality: GpsFixQuality,
    uiEvent: (BoundaryInnerEvent) -> Unit,
) {
    // Weights 0.6 and 0.4 give the three stats 60% of the width and the GPS block 40%; each stat
    // then takes a third of its 60%.
    val context = LocalContext.current
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.bottom_widget_height))
            .background(MaterialTheme.colorScheme.secondary),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        //region speed, area, length
        Row(
            modifier = Modifier
                .weight(0.6f)
                .fillMaxHeight()
                .padding(PaddingsDefaults.paddingMedium),
            horizontalArrangement = Arrangement.spacedBy(PaddingsDefaults.paddingMedium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Speed and length are shown as integers in the user's units, while area uses the
            // plain string form, matching the save panel.
            Text(
                text = MetricConverter.getSpeed(context).toUserSystemIntegerStr(speed),
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSecondary,
                fontSize = fontDimensionResource(id = R.dimen.asb_text_size_xxlarge),
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.SansSerif,
                textAlign = TextAlign.Center,
            )
            Text(
                text = MetricConverter.getArea(context).toUserSystemStr(area),
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSecondary,
                fontSize = fontDimensionResource(id = R.dimen.asb_text_size_xxlarge),
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.SansSerif,
                textAlign = TextAlign.Center,
            )
            Text(
                text = MetricConverter.getLength(context).toUserSystemIntegerStr(
                    length
                ),
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSecondary,
                fontSize = fontDimensionResource(id = R.dimen.asb_text_size_xxlarge),
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.SansSerif,
                textAlign = TextAlign.Center,
            )
        }

        //endregion
        //region gps status

        Row(
            modifier = Modifier
                .weight(0.4f)
                .fillMaxHeight()
                .background(MaterialTheme.colorScheme.onSecondary)
                .padding(PaddingsDefaults.paddingMedium)
                .clickable {
                    // The clickable comes after the padding, so only the padded-in area of the GPS
                    // block takes taps; a tap sends OnGpsStatusClick.
                    uiEvent(BoundaryInnerEvent.OnGpsStatusClick)
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon tint comes from the fix quality through getGpsColor.
            Icon(
                painter = painterResource(id = R.drawable.ic_gps_pointer),
                contentDescription = "",
                modifier = Modifier
                    .padding(
                        horizontal = PaddingsDefaults.paddingMedium,
                        vertical = PaddingsDefaults.paddingSmall,
                    )
                    .size(dimensionResource(R.dimen.gps_status_item_icon_size)),
                tint = getGpsColor(fixQuality),
            )
            Column(
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The first line is the status text passed in by the caller; the second is the GPS
                // device name from the app settings.
                Text(
                    text = gpsStatus.toString(),
                    style = MaterialTheme.typography.bodyMedium
                )
                Text(
                    text = lanviLinSettings.getGpsDeviceDisplayName(),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        //endregion
    }
}

// Picks the colour for the fix quality level; levels outside the palette fall back to red.
@Composable
fun getGpsColor(gpsFixQuality: GpsFixQuality): Color {
    // The level from Utils.getFixQualityLevel is used as an index into the colour array.
    val level = Utils.getFixQualityLevel(gpsFixQuality)
    val gpsColors = LocalContext.current.resources.getIntArray(R.array.gps_accuracy_colors)
    // The palette is mapped to Compose colours once and kept for this call site.
    val colors = remember { gpsColors.map { Color(it) } }
    // With a four-colour palette, level 3 picks the fourth colour, while level 4 or -1 falls back
    // to red.
    return if (level >= 0 && level < colors.size) colors[level] else androidx.compose.ui.graphics.Color.Red
}

/**
 * Draws the field polygon with a 5 px stroke in the boundary colour. The fill is the crop's
 * colour, or the red resource when there is no crop or it has no colour, always at 50% alpha.
 */
@Composable
@GoogleMapComposable
private fun PolygonDrawer(polygon: List<LatLng>, cropEntity: CropEntity?) {
    val boundaryColor = colorResource(id = R.color.field_boundary)

    val fillColor =
        cropEntity?.color?.let { Color(it) } ?: colorResource(id = R.color.color_red)

    // An empty point list draws nothing.
    if (polygon.isNotEmpty())
        Polygon(
            points = polygon,
            fillColor = fillColor.copy(alpha = 0.5F),
            strokeColor = boundaryColor,
            strokeWidth = 5f
        )
}
