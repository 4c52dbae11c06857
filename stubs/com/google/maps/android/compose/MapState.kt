// Stand-in for com.google.maps.android:maps-compose state classes (see GoogleMap.kt): camera and marker state
// held as Compose state; camera updates are kept as given, since no map exists to apply them.
package com.google.maps.android.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions

enum class DragState { START, DRAG, END }

enum class CameraMoveStartedReason(val value: Int) {
  UNKNOWN(-2), NO_MOVEMENT_YET(-1), GESTURE(1), API_ANIMATION(2), DEVELOPER_ANIMATION(3)
}

enum class MapType(val value: Int) { NONE(0), NORMAL(1), SATELLITE(2), TERRAIN(3), HYBRID(4) }

class CameraPositionState(position: CameraPosition = CameraPosition(LatLng(0.0, 0.0), 0f, 0f, 0f)) {
  var position: CameraPosition by mutableStateOf(position)
  /**
   * Stays false here, since nothing moves the camera; the library sets it while the camera is
   * moving.
   */
  var isMoving: Boolean by mutableStateOf(false)
    internal set
  var cameraMoveStartedReason: CameraMoveStartedReason by mutableStateOf(CameraMoveStartedReason.NO_MOVEMENT_YET)
    internal set
  /** the last update given to [move] or [animate] */
  var lastUpdate: CameraUpdate? by mutableStateOf(null)
    private set

  fun move(update: CameraUpdate) {
    lastUpdate = update
    cameraMoveStartedReason = CameraMoveStartedReason.DEVELOPER_ANIMATION
  }

  /**
   * Returns at once and ignores durationMs, where the library suspends until the animation has
   * finished.
   */
  suspend fun animate(update: CameraUpdate, durationMs: Int = Int.MAX_VALUE) = move(update)

  companion object {
    val Saver: Saver<CameraPositionState, CameraPosition> = Saver(save = { it.position }, restore = { CameraPositionState(it) })
  }
}

@Composable
inline fun rememberCameraPositionState(key: String? = null, crossinline init: CameraPositionState.() -> Unit = {}): CameraPositionState =
  rememberSaveable(key = key, saver = CameraPositionState.Saver) { CameraPositionState().apply(init) }

class MarkerState(position: LatLng = LatLng(0.0, 0.0)) {
  var position: LatLng by mutableStateOf(position)
  /**
   * Stays END here, as no marker can be dragged.
   */
  var dragState: DragState by mutableStateOf(DragState.END)
    internal set

  companion object {
    val Saver: Saver<MarkerState, LatLng> = Saver(save = { it.position }, restore = { MarkerState(it) })
  }
}

@Composable
fun rememberMarkerState(key: String? = null, position: LatLng = LatLng(0.0, 0.0)): MarkerState =
  rememberSaveable(key = key, saver = MarkerState.Saver) { MarkerState(position) }

data class MapProperties(
  val isBuildingEnabled: Boolean = false,
  val isIndoorEnabled: Boolean = false,
  val isMyLocationEnabled: Boolean = false,
  val isTrafficEnabled: Boolean = false,
  val latLngBoundsForCameraTarget: LatLngBounds? = null,
  val mapStyleOptions: MapStyleOptions? = null,
  val mapType: MapType = MapType.NORMAL,
  val maxZoomPreference: Float = 21.0f,
  val minZoomPreference: Float = 3.0f,
)

data class MapUiSettings(
  val compassEnabled: Boolean = true,
  val indoorLevelPickerEnabled: Boolean = true,
  val mapToolbarEnabled: Boolean = true,
  val myLocationButtonEnabled: Boolean = true,
  val rotationGesturesEnabled: Boolean = true,
  val scrollGesturesEnabled: Boolean = true,
  val scrollGesturesEnabledDuringRotateOrZoom: Boolean = true,
  val tiltGesturesEnabled: Boolean = true,
  val zoomControlsEnabled: Boolean = true,
  val zoomGesturesEnabled: Boolean = true,
)
