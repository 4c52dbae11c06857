package com.lanvilin.task_manager.fields.boundary_field.view

import com.lanvilin.task_manager.fields.boundary_field.BoundaryInnerEvent
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import kotlinx.coroutines.CoroutineScope

/** Locks the camera position, then animates the camera to [pos] keeping the current tilt. */
internal fun animateCameraToBoundary(
    uiEvent: (BoundaryInnerEvent) -> Unit,
    cameraPositionState: CameraPositionState,
    pos: LatLng,
    defaultZoom: Float,
    bearing: Float,
): suspend CoroutineScope.() -> Unit = {
    uiEvent(BoundaryInnerEvent.UpdateLockCameraPosition(true))
    cameraPositionState.animate(
        CameraUpdateFactory.newCameraPosition(
            CameraPosition(pos, defaultZoom, cameraPositionState.position.tilt, bearing)
        )
    )
}
