/*
 * Enumerates, as a sealed hierarchy, every user action on the manual route creation screen, so a
 * when over it can be exhaustive without an else branch. Actions with data are classes carrying
 * coordinates, a name, a mode or a marker index; the rest are singleton data objects.
 */
package com.lanvilin.task_manager.fields.field_side

import com.google.android.gms.maps.model.LatLng

sealed class ManualRouteCreationUserEvent {
    class OnAddPoint(val pressedPoint: LatLng) : ManualRouteCreationUserEvent()
    class OnSelectPoint(val point: LatLng) : ManualRouteCreationUserEvent()
    class UpdateName(val name: String) : ManualRouteCreationUserEvent()
    class OnBuildingModeChanged(val mode: ManualRouteCreationBuildingMode) :
        ManualRouteCreationUserEvent()

    class OnMapModeChanged(val mapMode: Int) : ManualRouteCreationUserEvent()
    /**
     * Start, dragging and end share one point-and-index shape; being plain classes, not data
     * classes, their instances compare by identity.
     */
    class OnMarkerStartDrag(val point: LatLng, val index: Int) : ManualRouteCreationUserEvent()
    class OnMarkerDragging(val point: LatLng, val index: Int) : ManualRouteCreationUserEvent()
    class OnMarkerDragEnd(val point: LatLng, val index: Int) : ManualRouteCreationUserEvent()

    data object OnExpandMap : ManualRouteCreationUserEvent()
    data object OnCollapseMap : ManualRouteCreationUserEvent()
    data object Save : ManualRouteCreationUserEvent()
    data object ShowInfoDialogCopySide : ManualRouteCreationUserEvent()
    data object ShowInfoDialogStraight : ManualRouteCreationUserEvent()
    data object OnDeleteMarker : ManualRouteCreationUserEvent()
    data object OnUndo : ManualRouteCreationUserEvent()
    data object OnRedo : ManualRouteCreationUserEvent()
}
