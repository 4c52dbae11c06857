package com.lanvilin.task_manager.fields.field_side

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.vividsolutions.jts.geom.LineString

/**
 * State of the manual A-B editor: the field outline, the picked points and the route built from
 * them, the route's name, and the editor's modes.
 */
data class ManualRouteCreationState(
    val fieldId: Int = -1,
    val fieldName: String = "",
    val fieldPerimeter: LineString? = null,
    val cropColor: Int? = null,
    val routeID: Int? = null,
    val routeName: String = "",
    val showErrorName: Boolean = false,
    val mode: ManualRouteCreationMode = ManualRouteCreationMode.CREATION,
    val creationMode: ManualRouteCreationBuildingMode = ManualRouteCreationBuildingMode.STRAIGHT,
    val segmentLinePoints: List<LatLng> = emptyList(),
    val routeLatLng: List<LatLng> = emptyList(),
    val selectedPoint: LatLng? = null,
    val draggingSegmentIndex: Int? = null,
    val movingPerimeterPoint: MovingPerimeterPoint? = null,
    val historyPanelData: HistoryPanelData = HistoryPanelData(),
    val mapType: Int = GoogleMap.MAP_TYPE_SATELLITE,
    val isMapExpanded: Boolean = false,
    val isLoading: Boolean = true,
) {
    /** Where the map opens: the middle of the field, once it is loaded. */
    val center: LatLng
        get() = fieldPerimeter?.centroid?.let { LatLng(it.y, it.x) } ?: LatLng(0.0, 0.0)

    data class HistoryPanelData(
        val canUndo: Boolean = false,
        val canRedo: Boolean = false,
    )

    companion object {
        val EMPTY_STATE = ManualRouteCreationState()
    }
}
