package com.lanvilin.task_manager.fields.boundary_field

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.gps_guidance.maps.model.PolygonBuilder
import com.alvorix.lanvilin.objects.response.CropEntity
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality
import com.lanvilin.ui.android_components.mvi.IViewState
import com.vividsolutions.jts.geom.LineString

/**
 * State of the boundary screen. The recorder's values (position, speed, length, area, line) come
 * from FieldRecordingState; the field's name, crop, group and offset from the user.
 */
data class BoundaryState(
    val boundaryScreenMode: BoundaryScreenMode = BoundaryScreenMode.OFFSET_MODE,
    val mapCenter: LatLng = LatLng(0.0, 0.0),
    val bearing: Float = 0f,
    val gpsSpeed: Float = 0f,
    val fixQuality: GpsFixQuality? = null,
    val area: Double = 0.0,
    val geometryLength: Double = 0.0,
    val geometryChanged: Boolean = false,
    val isLocationUpdated: Boolean = false,
    val lineString: LineString? = null,
    val fieldPolygon: List<LatLng> = emptyList(),
    val firstPointRecording: LatLng? = null,
    val lastPointRecording: LatLng? = null,
    val polygonBuilder: PolygonBuilder? = null,
    val fieldName: String = "",
    val description: String = "",
    val fieldNameState: FieldNameState = FieldNameState.Default,
    val groupType: HandbookCategoryEntity? = null,
    val cropType: CropEntity? = null,
    val offset: Offset = Offset(),
    val offsetInMeters: Double = 0.0,
    val lengthUnits: LengthUnits = LengthUnits.CENTIMETERS,
    val isLockCameraPosition: Boolean = true,
    val mapType: Int = GoogleMap.MAP_TYPE_SATELLITE,
    val isMapExpanded: Boolean = false,
    val isAlreadyShownWarningAreaDialog: Boolean = false,
) : IViewState {
    /** The recorder's state updates are taken only while recording. */
    val isRecordingServiceAllowed: Boolean
        get() = boundaryScreenMode == BoundaryScreenMode.BOUNDARY_RECORDING

    /** While recording, the position comes with the recorder's state, not from the location stream. */
    val isNeedToUpdateRecordingState: Boolean
        get() = boundaryScreenMode == BoundaryScreenMode.BOUNDARY_RECORDING

    /** The location stream moves the map everywhere but in the editor of the finished field. */
    val isLocationServiceStreamingAllowed: Boolean
        get() = boundaryScreenMode != BoundaryScreenMode.FIELD_EDIT

    /** Side of the tractor the boundary is measured on, and the distance in system length units. */
    data class Offset(
        val offsetPosition: OffsetPosition = OffsetPosition.CENTER,
        val offsetDistance: Double = 0.0,
    )

    sealed class FieldNameState {
        data object Default : FieldNameState()
        data object Acceptable : FieldNameState()
        data object EmptyName : FieldNameState()
        data object NameIsDuplicated : FieldNameState()
    }

    companion object {
        val EMPTY_STATE = BoundaryState()
    }
}
