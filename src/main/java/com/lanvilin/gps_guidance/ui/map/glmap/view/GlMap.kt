/*
 * Draws the field map by turning an OpenGlFieldState into layers inside SelrivelMap and sending
 * the map's gestures and callbacks to RecordTrackGlViewModel. OpenGlMap stacks these layers: the
 * work area and field polygon, an optional prescription bitmap, saved coverage buffers, route
 * passes with markers, A/B pins, track lines, implement coverage polygons, POI pins and the
 * implement lines. Each layer is placed by its ZIndexPriority. The prescription bitmap is loaded
 * in a LaunchedEffect into remembered state, and the map content reads that state on the next
 * recomposition. ImplementView colours each implement section by its SectionState, and WorkArea
 * swaps the field and headland colours depending on which headland is selected.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.view

import android.graphics.Bitmap
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.lanvilin.gps_guidance.maps.model.section_control.SectionState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.OpenGlFieldState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.RecordTrackGlViewModel
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.WorkAreaPolygonState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.getPassColor
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.isNeedToShowRouteMarkers
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.util.GeodeticUtils
import com.selrivel.core.ui.compose.theme.LocalGLColors
import com.selrivel.core.ui.compose.utils.isTablet
import com.dorbetec.SelrivelMapScope
import com.dorbetec.components.rememberFieldCoordinates
import com.dorbetec.composable.BitmapFieldOverlay
import com.dorbetec.composable.DashedLine
import com.dorbetec.composable.SelrivelMap
import com.dorbetec.composable.Line
import com.dorbetec.composable.PinMarker
import com.dorbetec.composable.Polygon
import com.dorbetec.composable.RouteMarker
import com.dorbetec.composable.mapColors
import com.dorbetec.core.FieldCoordinates
import com.dorbetec.core.ZIndexPriority

/**
 * Apart from three remembered values it holds no state of its own. Every map event goes to the
 * view model, and onGridScale is passed through unchanged, with a no-op as its default.
 */
@Composable
fun OpenGlMap(
    modifier: Modifier = Modifier,
    viewModel: RecordTrackGlViewModel,
    state: OpenGlFieldState,
    onGridScale: (Float, Float) -> Unit = { _, _ -> }
) {
    val context = LocalContext.current
    val fieldCoordinates = rememberFieldCoordinates(
        state.fieldCoordinates,
        state.fieldCoordinates.hashCode()
    )
    val implementPosition = state.trackInfoState.userLocation
    val goesReverse = state.trackInfoState.goesReverse
    // This remembered value is never written here, so it works as a fixed tint shared by saved
    // buffers, saved tracks and saved implement areas.
    val mapColorTin by remember { mutableStateOf(Color(0.584f, 0.733f, 0.972f, 0.9f)) }
    // Only the implement switch line at the end of the map content reads this colour.
    val implementLineColor = remember { mutableStateOf(Color(0.9254902f, 0.6431373f, 0.011764706f)) }
    // The LaunchedEffect below fills this value, and writing it makes the map content recompose
    // with the new bitmap.
    val prescriptionBitmap = remember { mutableStateOf<Bitmap?>(null) }

    // Candidates take priority: when at least one candidate exists, the committed routePasses are
    // not drawn at all. An empty candidate list falls back to routePasses.
    val routePassesToDraw = if (state.routePassCandidates.isEmpty()) {
        state.routePasses
    } else {
        state.routePassCandidates
    }

    // The effect re-runs when the layer image URL or drawPrescriptionMap changes. The bitmap stays
    // null while the setting is off.
    LaunchedEffect(
        state.fieldMapLayerData?.fieldMapLayer?.layerImageURL,
        state.mapSettings.drawPrescriptionMap
    ) {
        // A null layer data or URL gives null without calling loadBitmap. The bitmap is loaded
        // before the setting is checked, so a URL change while the setting is off still loads the
        // image and then stores null.
        val spatialPolygon = state.fieldMapLayerData?.fieldMapLayer?.layerImageURL?.let { imageUrl ->
            loadBitmap(context, imageUrl)
        }
        prescriptionBitmap.value = if (state.mapSettings.drawPrescriptionMap) {
            spatialPolygon
        } else {
            null
        }
    }
    SelrivelMap(
        modifier = modifier,
        fieldCoordinates = fieldCoordinates,
        mapSettings = state.mapSettings,
        mapColors = mapColors(
            gl = LocalGLColors.current.map,
            slave = LocalGLColors.current.grid
        ),
        userLocation = implementPosition,
        goesReverse = goesReverse,
        bufferSize = state.bottomBarState.coverageWidth.toFloat(),
        onUserMovedPosition = { viewModel.onUserMovedPosition() },
        onZoomGesture = { newZoom, zoomBounds -> viewModel.onZoomGesture(newZoom, zoomBounds) },
        onZoomInClick = { viewModel.followUserLocation() },
        onPoiTapped = { tappedPointId -> viewModel.onPoiTapped(tappedPointId) },
        onMapTapped = { viewModel.onMapTapDetected(it) },
        onGridScale = onGridScale,
        onUserLocationOutOfBounds = { isVisible, direction, distance ->
            viewModel.onUserOutOfBounds(isVisible, direction, distance)
        },
    ) {
        // A null cropColor makes WorkArea fall back to the theme's field colour.
        WorkArea(
            state = state.workAreaPolygon,
            fieldCoordinates = fieldCoordinates,
            drawField = state.mapSettings.drawFieldPolygon,
            cropColor = if (state.mapSettings.drawCropColor) {
                Color(state.mapSettings.fieldColor)
            } else {
                null
            }
        )

        // When the setting turns off, the recomposition that runs before the effect has cleared
        // the bitmap still sees the old bitmap, and that one is passed to removeBitmapOverlay.
        if (state.mapSettings.drawPrescriptionMap) {
            prescriptionBitmap.value?.let { spatialPolygon ->
                BitmapFieldOverlay(bitmap = spatialPolygon, bounds = state.fieldCoordinates.fieldCoordinates)
            }
        } else {
            prescriptionBitmap.value?.let { spatialPolygon ->
                removeBitmapOverlay(bitmap = spatialPolygon)
            }
        }

        // Draw saved buffers
        state.savedBuffer.forEachIndexed { index, buffer ->
            val bitmap = buffer.savedBufferBitmap
            // The bounds come with each buffer rather than from the field coordinates, so every
            // saved buffer can cover its own extent.
            val bounds = buffer.savedBufferBounds

            // A buffer with a null bitmap is skipped completely, and its savedTrack line is
            // skipped with it. Keys use the list index, so the overlay at a given index is matched
            // across recompositions.
            if (bitmap != null) {
                BitmapFieldOverlay(
                    key = "savedBuffer $index",
                    bitmap = bitmap,
                    bounds = bounds,
                    color = mapColorTin.copy(alpha = 0.3f)
                )
                Line(
                    key = "savedTrack $index",
                    line = buffer.savedTrack,
                    color = mapColorTin,
                    lineWidth = 3f,
                    zIndex = ZIndexPriority.Precise(0.00056f)
                )
            }
        }

        // A pass counts as selected only when both its index and its pass type match the deviation
        // bar. Keys combine type and index, which shows that indices repeat across pass types.
        routePassesToDraw.forEach { routePass ->
            val selected =
                routePass.routePassIndex == state.deviationBarState.passIndex && routePass.passType == state.deviationBarState.passType

            when (routePass.passType) {
                // ADDITIONAL passes are dashed and keep their type colour even when selected; only
                // solid passes switch to activeGuideLine.
                PassType.ADDITIONAL -> {
                    DashedLine(
                        key = "passes__${routePass.passType}_${routePass.routePassIndex}",
                        line = routePass.routePassLine,
                        dashLength = 5.0f,
                        dashGap = 20f,
                        lineWidth = 5f,
                        color = routePass.passType.getPassColor()
                    )
                }

                else -> {
                    Line(
                        key = "passes__${routePass.passType}_${routePass.routePassIndex}",
                        line = routePass.routePassLine,
                        color = if (selected) LocalGLColors.current.activeGuideLine else routePass.passType.getPassColor(),
                        lineWidth = 3f,
                        zIndex = ZIndexPriority.ObjectsLayer,
                    )
                }
            }
            // Here routePassLine must not be empty, because first() and last() throw
            // NoSuchElementException on an empty list.
            if (routePass.passType.isNeedToShowRouteMarkers()) {
                RouteMarker(
                    pointA = routePass.routePassLine.first(),
                    pointB = routePass.routePassLine.last(),
                    selected = selected,
                    forwardLinesIndex = routePass.routePassIndex,
                    key = routePass.key,
                )
            }
        }
        // The coordinate's components are swapped before placing the pin: a coordinate (a, b)
        // becomes position (b, a). The pin for B below does the same.
        state.mapRoutePoints.pointA?.let { point ->
            val position: Pair<Double, Double> =
                point.coordinate.second to point.coordinate.first
            PinMarker(
                worldPosition = position,
                color = LocalGLColors.current.track,
                iconColor = Color.White,
                iconLetter = 'A',
                imageColor = Color.White,
                key = "marker__a",
            )
        }
        state.mapRoutePoints.pointB?.let { point ->
            val position: Pair<Double, Double> =
                point.coordinate.second to point.coordinate.first
            PinMarker(
                worldPosition = position,
                color = LocalGLColors.current.track,
                iconColor = Color.White,
                iconLetter = 'B',
                imageColor = Color.White,
                key = "marker__b",
            )
        }

        // The live track uses the fixed key -1, while saved track lines use their map ids. The
        // live track sits on a higher layer than the saved ones.
        Line(
            line = state.trackInfoState.trackLineState.currentTrackLine,
            color = LocalGLColors.current.track,
            lineWidth = 3f,
            zIndex = ZIndexPriority.UpperObjectsLayer,
            key = -1,
        )

        state.trackInfoState.trackLineState.savedTrackLines.forEach { (id, line) ->
            Line(
                line = line,
                color = LocalGLColors.current.track,
                lineWidth = 3f,
                zIndex = ZIndexPriority.ObjectsLayer,
                key = id
            )
        }

        // The key includes the point count, so it changes whenever the area grows: 12 points give
        // "buffers 12" and 13 give "buffers 13". An empty area draws nothing.
        if (state.trackInfoState.tackImplementState.currentImplementArea.isNotEmpty()) {
            Polygon(
                key = "buffers ${state.trackInfoState.tackImplementState.currentImplementArea.size}",
                zIndexPriority = ZIndexPriority.BackgroundMiddle,
                color = LocalGLColors.current.track.copy(alpha = 0.6f),
                polygon = state.trackInfoState.tackImplementState.currentImplementArea
            )
        }

        // Saved areas use the same tint as saved buffers. The current area uses the track colour,
        // so the part still in progress stands out.
        state.trackInfoState.tackImplementState.savedImplementArea.forEach { (key, area) ->
            Polygon(
                key = key,
                zIndexPriority = ZIndexPriority.BackgroundMiddle,
                color = mapColorTin.copy(alpha = 0.6f),
                polygon = area
            )
        }
        // takeIf yields null when drawPoiLayer is off, so no POI pins are drawn. Each point is
        // converted to cartesian coordinates relative to originGeoPoint, with its components
        // swapped into GeoPoint(second, first).
        state.poiState.poiPoints.takeIf { state.mapSettings.drawPoiLayer }?.forEach { (id, point) ->
            val position = GeodeticUtils.geodeticToCartesian(
                state.originGeoPoint,
                GeodeticUtils.GeoPoint(point.point.second, point.point.first)
            )
            // Any unrecognised POI type is drawn in the boundaries colour, the same as OBSTACLE.
            val color = when (point.poiType) {
                "FIXED" -> LocalGLColors.current.track
                "OBSTACLE" -> LocalGLColors.current.boundaries
                "NOTE" -> LocalGLColors.current.marker
                else -> LocalGLColors.current.boundaries
            }

            // The cartesian result goes in as y then x, which matches the (second, first) order
            // used for the A/B pins.
            PinMarker(
                worldPosition = position.y to position.x,
                pixelOffset = point.radius.takeIf { it != 0.0 } ?: 1.0,
                color = color,
                iconColor = Color.White,
                iconLetter = Char(point.charCode),
                showLabel = point.showName,
                labelText = point.name,
                labelColor = MaterialTheme.colorScheme.inverseSurface,
                imageColor = Color.White,
                key = id,
            )
        }
        // The index-to-state map lets ImplementView pair horizontal line i with section i. The
        // implement counts as sectioned whenever at least one section exists.
        ImplementView(
            implementHolderCoords = state.implementPosition.implementVerticalLine,
            implementHorizontalCoords = state.implementPosition.implementHorizonteLine
                .map { it.sectionCoordinates },
            isSectionedImplement = state.sectionUiState.sections.isNotEmpty(),
            sectionMap = state.sectionUiState.sections
                .mapIndexed { index, section -> index to section.state }.toMap()
        )
        // The switch line is drawn only when it has points; an empty list skips the layer.
        state.implementLine.takeIf { it.isNotEmpty() }?.let { line ->
            Line(
                key = "implement_switch_line",
                line = line,
                color = implementLineColor.value,
                lineWidth = 3f,
                zIndex = ZIndexPriority.ObjectsLayer,
            )
        }
    }
}

/**
 * Draws the implement holder line and one line per section, all on the user-location layer. Each
 * section line takes its colour from the matching entry in sectionMap.
 */
@Composable
fun SelrivelMapScope.ImplementView(
    implementHolderCoords: List<Pair<Double, Double>>,
    implementHorizontalCoords: List<List<Pair<Double, Double>>>,
    isSectionedImplement: Boolean,
    sectionMap: Map<Int, SectionState>,
) {
    val implementHolderLine = implementHolderCoords.takeIf { it.isNotEmpty() }
    // Sectioned implements use the engage colour for active lines, and unsectioned ones use the
    // theme primary colour.
    val implementLineColor =
        if (isSectionedImplement) LocalGLColors.current.engage else MaterialTheme.colorScheme.primary
    val disableManualSectionColor = LocalGLColors.current.disengage
    val disableAutomaticColor = LocalGLColors.current.sectionOff

    // Phones get lines twice as thick as tablets: 16 instead of 8.
    val lineWidth: Float = if (isTablet()) 8f else 16f

    implementHolderLine?.let { line ->
        Line(
            key = "implement_vertical_line",
            line = line,
            color = implementLineColor,
            lineWidth = lineWidth,
            zIndex = ZIndexPriority.UserLocationLayer,
        )
    }
    implementHorizontalCoords.forEachIndexed { index, line ->
        val color = when (sectionMap.getOrDefault(index, SectionState.ON)) {
            SectionState.OFF_AUTOMATIC -> disableAutomaticColor
            SectionState.OFF_MANUALLY -> disableManualSectionColor
            else -> implementLineColor
        }
        Line(
            key = "implement_horizontal_line_$index",
            line = line,
            color = color,
            lineWidth = lineWidth,
            zIndex = ZIndexPriority.UserLocationLayer,
        )
    }
}

@Composable
private fun SelrivelMapScope.WorkArea(
    state: WorkAreaPolygonState,
    fieldCoordinates: FieldCoordinates,
    drawField: Boolean,
    cropColor: Color?
) {

    val workAreaData = state.workAreaPolygon

    // With a single selected headland, the work area takes the headland colour and the field
    // polygon beneath it takes the crop or field colour. In every other case the two colours are
    // reversed.
    val highPolygonColor = if (state.headland is SelectedHeadland.SingleSelectHeadland) {
        LocalGLColors.current.headland
    } else {
        cropColor ?: LocalGLColors.current.field
    }

    val lowPolygonColor = if (state.headland is SelectedHeadland.SingleSelectHeadland) {
        cropColor ?: LocalGLColors.current.field
    } else {
        LocalGLColors.current.headland
    }

    // The perimeter lines are drawn only when the work area polygon has points, so an empty work
    // area also hides its boundaries.
    if (workAreaData.isNotEmpty()) {
        Polygon(
            key = "work_area",
            zIndexPriority = ZIndexPriority.BackgroundFar,
            color = highPolygonColor,
            polygon = workAreaData
        )
        state.workAreaPolygonPerimeters.forEachIndexed { index, field ->
            Line(
                key = "field_boundary_grid_$index",
                zIndex = ZIndexPriority.BackgroundNear,
                line = field,
                color = LocalGLColors.current.boundaries,
                lineWidth = 3.0f,
            )
        }
    }
    // The field polygon depends only on drawField, not on the work area, and sits on the farthest
    // background layer beneath it.
    if (drawField) {
        Polygon(
            key = "field",
            zIndexPriority = ZIndexPriority.BackgroundFarAway,
            color = lowPolygonColor,
            polygon = fieldCoordinates.fieldCoordinates
        )
    }
}
