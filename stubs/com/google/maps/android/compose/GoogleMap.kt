// Stand-in for com.google.maps.android:maps-compose (its POM imports a compose BOM that Maven Central does not
// serve): the map is a plain Box that draws no tiles; the overlays composed into it are counted and the count is
// shown as the box's content description. No Play services map exists here, so MapEffect blocks never run.
package com.google.maps.android.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.LocationSource
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PatternItem
import kotlinx.coroutines.CoroutineScope

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FILE, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.TYPE, AnnotationTarget.TYPE_PARAMETER)
annotation class GoogleMapComposable

/** What the overlays composed into one [GoogleMap] are, by kind ("polyline", "polygon", "marker", "circle"). */
class MapOverlays internal constructor() {
  val kinds = mutableStateListOf<String>()
  fun count(kind: String) = kinds.count { it == kind }
  override fun toString() = listOf("polyline", "polygon", "marker", "circle").joinToString(prefix = "map: ") { "${count(it)} $it" }
}

internal val LocalMapOverlays = compositionLocalOf<MapOverlays?> { null }

@Composable
private fun Overlay(kind: String) {
  val overlays = LocalMapOverlays.current ?: return
  DisposableEffect(overlays) {
    overlays.kinds.add(kind)
    onDispose { overlays.kinds.remove(kind) }
  }
}

/**
 * onMapClick, onMapLongClick and onMapLoaded are never called here, whereas the library calls
 * onMapLoaded once the map has loaded; properties, uiSettings and cameraPositionState are not
 * read.
 */
@Composable
fun GoogleMap(
  modifier: Modifier = Modifier,
  cameraPositionState: CameraPositionState = rememberCameraPositionState(),
  contentDescription: String? = null,
  properties: MapProperties = MapProperties(),
  locationSource: LocationSource? = null,
  uiSettings: MapUiSettings = MapUiSettings(),
  onMapClick: ((LatLng) -> Unit)? = null,
  onMapLongClick: ((LatLng) -> Unit)? = null,
  onMapLoaded: (() -> Unit)? = null,
  content: (@Composable @GoogleMapComposable () -> Unit)? = null,
) {
  remember { com.alvorix.lanvilin.standin.StandInGoogleMap.installFactories() }
  val overlays = remember { MapOverlays() }
  Box(modifier.semantics { this.contentDescription = contentDescription ?: overlays.toString() }) {
    CompositionLocalProvider(LocalMapOverlays provides overlays) {
      content?.invoke()
    }
  }
}

@Composable
@GoogleMapComposable
fun MapEffect(vararg keys: Any?, block: suspend CoroutineScope.(GoogleMap) -> Unit) {
  // no Play services map to hand to the block
}

@Composable
@GoogleMapComposable
fun Polyline(
  points: List<LatLng>,
  clickable: Boolean = false,
  color: Color = Color.Black,
  geodesic: Boolean = false,
  pattern: List<PatternItem>? = null,
  tag: Any? = null,
  visible: Boolean = true,
  width: Float = 10f,
  zIndex: Float = 0f,
  onClick: (com.google.android.gms.maps.model.Polyline) -> Unit = {},
) {
  // Only the count is kept: points, colour and width draw nothing and onClick is never called,
  // unlike the library, which draws the line on the map.
  if (visible) Overlay("polyline")
}

@Composable
@GoogleMapComposable
fun Polygon(
  points: List<LatLng>,
  clickable: Boolean = false,
  fillColor: Color = Color.Black,
  geodesic: Boolean = false,
  holes: List<List<LatLng>> = emptyList(),
  strokeColor: Color = Color.Black,
  strokePattern: List<PatternItem>? = null,
  strokeWidth: Float = 10f,
  tag: Any? = null,
  visible: Boolean = true,
  zIndex: Float = 0f,
  onClick: (com.google.android.gms.maps.model.Polygon) -> Unit = {},
) {
  if (visible) Overlay("polygon")
}

@Composable
@GoogleMapComposable
fun Circle(
  center: LatLng,
  clickable: Boolean = false,
  fillColor: Color = Color.Transparent,
  radius: Double = 0.0,
  strokeColor: Color = Color.Black,
  strokePattern: List<PatternItem>? = null,
  strokeWidth: Float = 10f,
  tag: Any? = null,
  visible: Boolean = true,
  zIndex: Float = 0f,
  onClick: (com.google.android.gms.maps.model.Circle) -> Unit = {},
) {
  if (visible) Overlay("circle")
}

@Composable
@GoogleMapComposable
fun Marker(
  state: MarkerState = rememberMarkerState(),
  contentDescription: String? = "",
  alpha: Float = 1.0f,
  anchor: Offset = Offset(0.5f, 1.0f),
  draggable: Boolean = false,
  flat: Boolean = false,
  icon: BitmapDescriptor? = null,
  rotation: Float = 0.0f,
  snippet: String? = null,
  tag: Any? = null,
  title: String? = null,
  visible: Boolean = true,
  zIndex: Float = 0.0f,
  onClick: (com.google.android.gms.maps.model.Marker) -> Boolean = { false },
) {
  // The marker is only counted; its state, icon and title are not read and onClick never runs.
  if (visible) Overlay("marker")
}

@Composable
@GoogleMapComposable
fun MarkerComposable(
  vararg keys: Any,
  state: MarkerState = rememberMarkerState(),
  contentDescription: String? = "",
  alpha: Float = 1.0f,
  anchor: Offset = Offset(0.5f, 1.0f),
  draggable: Boolean = false,
  flat: Boolean = false,
  rotation: Float = 0.0f,
  snippet: String? = null,
  tag: Any? = null,
  title: String? = null,
  visible: Boolean = true,
  zIndex: Float = 0.0f,
  onClick: (com.google.android.gms.maps.model.Marker) -> Boolean = { false },
  content: @Composable () -> Unit,
) {
  // the real one renders content to a bitmap icon; nothing is drawn here
  if (visible) Overlay("marker")
}
