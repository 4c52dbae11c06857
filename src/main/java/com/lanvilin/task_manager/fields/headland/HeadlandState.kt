package com.lanvilin.task_manager.fields.headland

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.passbuilder.headland.Direction
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString

/**
 * State of the headland editor: the headland being edited, the field outline it lies on, what the
 * map draws, undo/redo availability and the save errors.
 */
data class HeadlandState(
    val fieldHeadLand: FieldHeadLand? = null,
    val fieldLineString: LineString? = null,
    val center: LatLng = LatLng(0.0, 0.0),
    val mapGraphic: MapGraphic = MapGraphic(),
    val segmentLinePoints: List<LatLng> = emptyList(),
    val historyPanelData: HistoryPanelData = HistoryPanelData(),
    val selectedPoint: LatLng? = null,
    val isDistanceError: Boolean = false,
    val isNameError: Boolean = false,
    val saveHeadlandErrors: Set<SaveHeadlandErrors> = emptySet(),
    val direction: Direction? = null,
    val distanceInSystemUnit: Int = 0,
    val showTutorial: Boolean = false,
    val showSegmentTutorial: Boolean = false,
    val lengthUnits: LengthUnits = LengthUnits.CENTIMETERS,
    val mapType: Int = GoogleMap.MAP_TYPE_SATELLITE,
    val isMapExpanded: Boolean = false,
    val projectedPoint: MovingPerimeterPoint? = null,
) {
    /** Lines and points drawn on the map; hidePerimeterArrowsLines is the index of the marker being dragged. */
    data class MapGraphic(
        val fieldPerimeter: List<LatLng> = emptyList(),
        val headLandPolygon: List<LatLng> = emptyList(),
        val headLandPerimeter: List<LatLng> = emptyList(),
        val debugLines: List<List<LatLng>> = emptyList(),
        val debugPoints: List<LatLng> = emptyList(),
        val hidePerimeterArrowsLines: Int? = null,
    )

    data class HistoryPanelData(
        val canUndo: Boolean = false,
        val canRedo: Boolean = false,
    )

    /** The part of the perimeter a dragged end point may move along. */
    data class MovingPerimeterPoint(
        val perimeterWithoutPoint: List<Coordinate>,
    )

    companion object {
        val EMPTY = HeadlandState()
    }
}
