/*
 * Draws the headland editing map: a map with the field perimeter, the headland area, numbered
 * line-point markers and, in debug builds, extra lines and dots, all read from a HeadlandState.
 * User actions do not change the state here; taps, marker selection, marker drags and the
 * direction button are each sent as a HeadLandViewmodelUserEvent through the optional uiEvent
 * callback. New state then comes back and is drawn again. Marker positions are re-synced from the
 * state after each drag and each points change, so the state, not the drag gesture, decides where
 * a marker rests. CollapsedHeadlandMap wraps the same map as a tap-to-expand preview.
 */
package com.lanvilin.task_manager.fields.headland.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.lanvilin.domain.entity.headland.HeadLandType
import com.lanvilin.passbuilder.util.GeometryUtils
import com.lanvilin.task_manager.fields.headland.HeadLandViewmodelUserEvent
import com.lanvilin.task_manager.fields.headland.HeadlandState
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.utils.fontDimensionResource
import com.selrivel.core.ui.compose.utils.toPx
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap as GmsGoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.Circle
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
import com.alvorix.lanvilin.BuildConfig
import com.alvorix.lanvilin.R

@Composable
fun CollapsedHeadlandMap(
    modifier: Modifier = Modifier,
    uiState : HeadlandState,
    uiEvent : ((HeadLandViewmodelUserEvent) -> Unit)? = null,
    onExpand : () -> Unit
) {

  // The second Box is declared after the map, so it is drawn on top and takes every tap; map
  // clicks therefore never reach onMapClick here and only onExpand runs.
  Box(
    modifier = modifier,
    contentAlignment = Alignment.TopStart
  ) {
    HeadlandMap(
      modifier = Modifier.fillMaxSize(),
      uiState = uiState,
      uiEvent = uiEvent
    )
    Box(
      modifier = Modifier
        .fillMaxSize()
        .clickable { onExpand() },
    )
  }

}

/**
 * Padding in pixels passed to newLatLngBounds, kept between the fitted field outline and the map
 * edges.
 */
const val defaultCameraFieldBoundsPadding = 100

@Composable
fun HeadlandMap(
  modifier: Modifier = Modifier,
  defaultZoom: Float = 16f,
  uiState : HeadlandState,
  uiEvent : ((HeadLandViewmodelUserEvent) -> Unit)? = null,
) {

  // Remembered without keys, so uiState.center and defaultZoom set the camera only on first
  // composition; later moves come from the perimeter effect below or from the user.
  val cameraPositionState = remember {
    CameraPositionState(CameraPosition.fromLatLngZoom(uiState.center, defaultZoom))
  }

  // Reruns whenever the perimeter list changes by equality, re-fitting the camera to the field; an
  // empty list is skipped because building bounds needs at least one included point.
  LaunchedEffect(uiState.mapGraphic.fieldPerimeter) {
    if (uiState.mapGraphic.fieldPerimeter.isEmpty()) return@LaunchedEffect
    val latLngBounds = LatLngBounds.builder().apply {
      uiState.mapGraphic.fieldPerimeter.forEach {
        include(it)
      }
    }.build()
    cameraPositionState.move(CameraUpdateFactory.newLatLngBounds(latLngBounds, defaultCameraFieldBoundsPadding))
  }

  Box(
    modifier = modifier,
    contentAlignment = Alignment.TopStart
  ) {

    GoogleMap(
      modifier = Modifier.fillMaxSize(),
      cameraPositionState = cameraPositionState,
      properties = MapProperties().copy(
        mapType = when (uiState.mapType) {
          // Maps the integer map type constants of the classic map API onto the Compose MapType;
          // any other value gives MapType.NONE.
          GmsGoogleMap.MAP_TYPE_NORMAL -> MapType.NORMAL
          GmsGoogleMap.MAP_TYPE_SATELLITE -> MapType.SATELLITE
          GmsGoogleMap.MAP_TYPE_HYBRID -> MapType.HYBRID
          else -> MapType.NONE
        }
      ),
      uiSettings = MapUiSettings(
        mapToolbarEnabled = false,
        zoomControlsEnabled = false
      ),
      onMapClick = { uiEvent?.invoke(HeadLandViewmodelUserEvent.OnAddPoint(it)) }

      ) {

      // The headland is cut out of the field as a hole only for the RING type; a null
      // fieldHeadLand or any other type fills the headland polygon itself.
      MapItems(
        polygon = uiState.mapGraphic.headLandPolygon,
        perimeter = uiState.mapGraphic.fieldPerimeter,
        headLend = uiState.mapGraphic.headLandPerimeter,
        drawHeadlandAsHole = uiState.fieldHeadLand?.headLandType == HeadLandType.RING,
      )

      // Line-point markers are hidden for RING headlands; with a null fieldHeadLand the check is
      // true, so they are shown.
      if ( uiState.fieldHeadLand?.headLandType != HeadLandType.RING ) {
        // With no selection, (0,0) is passed, which matches no point unless one lies exactly
        // there, so normally no marker is drawn as selected.
        val lastLatLng = uiState.selectedPoint ?: LatLng(0.0, 0.0)
        Markers(
          points = uiState.segmentLinePoints,
          selected = lastLatLng,
          uiEvent = uiEvent,
          draggingMarkerIndex = uiState.mapGraphic.hidePerimeterArrowsLines,
          onSelect = { uiEvent?.invoke(HeadLandViewmodelUserEvent.OnSelectPoint(it)) },
        )
      }
      if (BuildConfig.DEBUG) {
        DebugData(uiState.mapGraphic)
      }
    }

    // The reverse-direction button shows only for non-RING headlands with at least two original
    // points, e.g. 2 points show it, while 1 point or null originalPoints (counted as 0) hide it.
    if (
      uiState.fieldHeadLand?.headLandType != HeadLandType.RING &&
      (uiState.fieldHeadLand?.originalPoints?.let { with(GeometryUtils) { it.toList() } }?.size ?: 0) > 1
    ) {
      Box(
        modifier = Modifier
          .fillMaxWidth()
          .padding(LocalSizes.current.paddingLarge),
        contentAlignment = Alignment.TopEnd,
      ) {
        IconButton(
          onClick = { uiEvent?.invoke(HeadLandViewmodelUserEvent.OnChangeDirection) },
          modifier = Modifier
            .size(LocalSizes.current.mapButtonSize)
            .background(color = MaterialTheme.colorScheme.primaryContainer, shape = CircleShape)
          ,
        ) {
          Icon(
            painter = painterResource(R.drawable.headland_button_reverse_draw),
            tint = Color.Unspecified,
            contentDescription = "Меняет направление следующей отрисовки точек",
          )
        }
      }
    }


  }

}

@Composable
private fun DebugData(
  mapGraphic: HeadlandState.MapGraphic,
) {

  // Six colors reused in a cycle by index modulo 6, e.g. the debug line at index 7 gets
  // colorList[1], green.
  val colorList = listOf(
      Color.Red,
      Color.Green,
      Color.Blue,
      Color.Cyan,
      Color.White,
      Color.Black,
    )


  mapGraphic.debugLines.forEachIndexed { index, lineParts ->

    Polyline(
      points = lineParts.toList(),
      color = colorList[index % colorList.size],
      width = 5f,
    )
  }


  mapGraphic.debugPoints.forEachIndexed { index, coord ->
    Circle(
      center = coord,
      fillColor = colorList[index % colorList.size],
      radius = 5.0
    )
  }

}

@Composable
fun Markers(
  points: List<LatLng>,
  selected : LatLng = LatLng(0.0, 0.0),
  uiEvent : ((HeadLandViewmodelUserEvent) -> Unit)? = null,
  draggingMarkerIndex : Int? = null,
  onSelect : (LatLng) -> Unit
) {
  // rememberMarkerState is keyed by loop position and uses point only when first created, so
  // MapLaunchedEffect is what moves an existing marker when its point changes.
  points.forEachIndexed { index, point ->
    val markerState = rememberMarkerState(position = point)

    MapLaunchedEffect(
      markerDragState = markerState.dragState,
      markerPosition = markerState.position,
      pointIndex = index,
      points = points,
      onSetPointPosition = {
        markerState.position = it
      },
      uiEvent = uiEvent
    )



    // MarkerComposable renders its content into a bitmap that is redrawn when a key changes;
    // keying on selected and dragState swaps the pin look on selection and drag.
    MarkerComposable(

      keys = arrayOf(selected, markerState.dragState),
      state = markerState,
      anchor =
      Offset(
        0.5f,
        if ((index == 0 || index == points.lastIndex) && point == selected) 0.85f
        else if ((index == 0 || index == points.lastIndex) && point != selected) 0.90f
        else if ((index != 0 || index != points.lastIndex) && point == selected ) 0.85f
        else 0.9f
      ),
      // only the first and the last point of the line can be dragged
      draggable = index == 0 || index == points.lastIndex,
      onClick = {
        onSelect(it.position)
        false
      },
      tag = index,
    ) {
      // The label is 1-based, so the point at index 0 shows "1".
      MapMarker(
        isSelected = selected == point,
        isDragging = markerState.dragState != DragState.END,
        text = (index + 1).toString(),
      )
    }

  }

  // Draws a plain circle at points[draggingMarkerIndex], which must be a valid index into points;
  // its state is updated by the effect whenever that point changes.
  if (draggingMarkerIndex != null) {
    val point = points[draggingMarkerIndex]
    val markerState = rememberMarkerState(position = point)
    LaunchedEffect(point) {
      markerState.position = point
    }

    // Centered anchor (0.5, 0.5) puts the middle of the circle on the coordinate, unlike the pin
    // markers.
    MarkerComposable(
      keys = emptyArray(),
      state = markerState,
      anchor = Offset(0.5f, 0.5f)
    ) {
      Box(
        modifier = Modifier
          .size(dimensionResource(R.dimen.map_point_projection_size))
          .background(
            color = colorResource(R.color.headland_map_pin_projection_color),
            shape = CircleShape
          )
      )
    }
  }
}

@Composable
private fun MapLaunchedEffect(
  markerDragState: DragState,
  markerPosition: LatLng,
  pointIndex: Int,
  points: List<LatLng>,
  uiEvent : ((HeadLandViewmodelUserEvent) -> Unit)? = null,
  onSetPointPosition: (LatLng) -> Unit
) {

  // Set only on START and cleared on END, so an END with no recorded START, such as before any
  // drag, sends no drag-end event.
  val dragPointIndex = remember { mutableStateOf<Int?>(null) }
  LaunchedEffect(markerDragState, markerPosition) {
    when (markerDragState) {
      // Each new marker position during a drag restarts this effect and sends one OnMarkerDragging
      // with that position.
      DragState.DRAG -> uiEvent?.invoke(
        HeadLandViewmodelUserEvent.OnMarkerDragging(
          point = markerPosition,
          index = pointIndex,
        )
      )

      DragState.END -> {
        if (dragPointIndex.value != null) {
          uiEvent?.invoke(HeadLandViewmodelUserEvent.OnMarkerDragEnd(markerPosition, pointIndex))
          dragPointIndex.value = null
        }
        // After every END, with or without a drag, the marker is snapped to points[pointIndex], so
        // it rests where the state puts it rather than where the finger left it.
        onSetPointPosition.invoke(
          points[pointIndex]
        )
      }

      DragState.START -> {
        uiEvent?.invoke(
          HeadLandViewmodelUserEvent.OnMarkerStartDrag(
            point = markerPosition,
            index = pointIndex,
          )
        )
        dragPointIndex.value = pointIndex
      }
    }
  }

  // When the points list changes while this marker is not being dragged, the marker is moved to
  // its new point; during a drag the gesture keeps control.
  LaunchedEffect(points) {
    if (markerDragState != DragState.DRAG) {
      onSetPointPosition(
        points[pointIndex]
      )
    }
  }

}

@Composable
fun MapMarker(
  isSelected : Boolean,
  isDragging : Boolean,
  text : String,
  pinPainter : Painter? = null,
  projectionPainter : Painter? = null
) {

  val headlandMapPinRegularWidth : Dp = dimensionResource(R.dimen.headland_map_pin_regular_width)
  val headlandMapPinRegularHeight : Dp = dimensionResource(R.dimen.headland_map_pin_regular_height)
  val headlandMapPinSelectedWidth : Dp = dimensionResource(R.dimen.headland_map_pin_selected_width)
  val headlandMapPinSelectedHeight : Dp = dimensionResource(R.dimen.headland_map_pin_selected_height)
  val headlandMapPinRegularSize : Dp = dimensionResource(R.dimen.headland_map_pin_regular_size)
  val headlandMapPointSelectedSize : Dp = dimensionResource(R.dimen.headland_map_point_selected_size)

  // Keyed on isSelected, so the cap height switches between the selected and regular dimensions
  // when selection changes.
  var markerCapHeight by remember(isSelected) {
    mutableStateOf(if (isSelected) headlandMapPinSelectedHeight else headlandMapPinRegularHeight)
  }

  // Raises the cap by half the point image size so its bottom sits at the point's center, e.g. a
  // 12dp point gives 6dp of padding.
  var pinCapBottomMargin by remember( isSelected ) {
    mutableStateOf(if (isSelected) headlandMapPointSelectedSize / 2 else headlandMapPinRegularSize / 2)
  }

  // BottomCenter stacks the point image at the bottom with the cap above it, matching the anchor
  // fractions used in Markers.
  Box(
    modifier = Modifier,
    contentAlignment = Alignment.BottomCenter
  ) {
    // While dragging, the point image is omitted and the label is replaced by the drag arrows icon
    // below.
    if (isDragging.not()) {
      Image(
        painter = projectionPainter ?: painterResource(
          if (isSelected) R.drawable.map_pin_point_selected
          else R.drawable.map_pin_point_regular
        ),
        contentDescription = "",
        modifier = Modifier.size(
          if (isSelected) headlandMapPointSelectedSize
          else headlandMapPinRegularSize
        )
      )
    }
    Box(
      modifier = Modifier.padding(bottom = pinCapBottomMargin),
      contentAlignment = Alignment.Center,
    ) {
      Image(
        painter = pinPainter ?: painterResource(R.drawable.map_pin_cap),
        contentDescription = "",
        modifier = Modifier
          .width(
            if (isSelected) headlandMapPinSelectedWidth
            else headlandMapPinRegularWidth
          )
          .height(markerCapHeight)

      )
      if (isDragging.not()) {
        Text(
          text = text,
          modifier = Modifier.padding(bottom = (markerCapHeight.value * 0.1).dp),
          color = colorResource(R.color.white),
          fontSize = fontDimensionResource(
            if (isSelected) R.dimen.headland_map_pin_selected_text_size
            else R.dimen.headland_map_pin_regular_text_size
          ),
          fontWeight = FontWeight(
            if (isSelected) integerResource(R.integer.headland_pin_text_font_weight_selected)
            else integerResource(R.integer.headland_pin_text_font_weight_regular)
          ),
        )
      } else {
        Icon(
          painter = painterResource(R.drawable.drag_pin_arrows),
          contentDescription = null,
          modifier = Modifier.padding(bottom = (markerCapHeight.value * 0.1).dp),
          tint = colorResource(R.color.white),
        )
      }
    }

  }
}

@Composable
fun MapItems(
  polygon : List<LatLng>,
  perimeter : List<LatLng>,
  headLend : List<LatLng>,
  drawHeadlandAsHole : Boolean = false,
) {

  val mainColor = colorResource(R.color.map_perimeter_line_color)

  // The fill is drawn only when the headland polygon has points; with drawHeadlandAsHole the field
  // perimeter is filled with the polygon cut out, otherwise only the polygon is filled, both at
  // half alpha with no stroke.
  if( polygon.isNotEmpty() ) {
    if (drawHeadlandAsHole) {
      Polygon(
        points = perimeter,
        holes = listOf(polygon),
        fillColor = mainColor.copy(alpha = 0.5f),
        strokeWidth = 0f,
      )
    } else {
      Polygon(
        points = polygon,
        fillColor = mainColor.copy(alpha = 0.5f),
        strokeWidth = 0f,
      )
    }
  }
  // The perimeter outline is drawn as a separate solid line at full color over the fill.
  if( perimeter.isNotEmpty() ) {
    Polyline(
      points = perimeter,
      color = mainColor,
      width = 5f,
    )
  }
  if( headLend.isNotEmpty() ) {
    // Dashed headland border: the pattern lengths are pixel values, so 10dp and 5dp are converted
    // to pixels for the current density.
    Polyline(
      points = headLend,
      color = colorResource(R.color.map_headland_dashed_line_color),
      pattern = listOf(
        Dash(10.dp.toPx()),
        Gap(5.dp.toPx())
      ),
      width = 3f,
    )
  }

}
