/*
 * Closed set of events for the boundary recording screen. Some events carry a new value, such as a
 * location, crop or group id, name, description, area, offset, map mode or recording state, while
 * the others are plain signals such as save, finish or a dialog request. Because the class is
 * sealed, a `when` over it can be exhaustive, so a new subtype must be handled wherever such a
 * `when` exists. Events with a value are plain classes, so two of them never compare equal, while
 * the data objects are single instances.
 */
package com.lanvilin.task_manager.fields.boundary_field

import android.location.Location
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.gps_guidance.recorder.FieldRecordingState
import com.google.android.gms.maps.model.Polyline

sealed class BoundaryInnerEvent {
    class OnPositionChanged(val location: Location) : BoundaryInnerEvent()
    class OnCropTypeIdUpdated(val cropId: Int) : BoundaryInnerEvent()
    class OnGroupTypeIdUpdated(val groupTypeId: Int) : BoundaryInnerEvent()
    class OnFieldNameUpdated(val fieldName: String) : BoundaryInnerEvent()
    class OnDescriptionUpdated(val fieldDescription: String) : BoundaryInnerEvent()
    data object OnFieldSave : BoundaryInnerEvent()
    data object OnSaveInvalidField : BoundaryInnerEvent()
    data object Finish : BoundaryInnerEvent()
    data object OnGpsStatusClick : BoundaryInnerEvent()
    data object OnEditOffset : BoundaryInnerEvent()
    data object OnGroupTypeDialogShow : BoundaryInnerEvent()
    data object OnRestartFieldRecording : BoundaryInnerEvent()
    /**
     * Carries Google Maps Polyline objects, which are shapes already added to a map, rather than
     * raw coordinates.
     */
    class UpdatePolyline(val segmentsList: List<Polyline>) : BoundaryInnerEvent()
    class OnAreaChange(val area: Double) : BoundaryInnerEvent()
    data object OnAreaEditClicked : BoundaryInnerEvent()
    class UpdateLockCameraPosition(val isLockCameraPosition: Boolean) : BoundaryInnerEvent()
    class OnRecordingPositionChanged(val recordingState: FieldRecordingState) : BoundaryInnerEvent()
    class OnChangeMapMode(val newMode: Int) : BoundaryInnerEvent()
    data object OnCollapseMap : BoundaryInnerEvent()
    data object OnInfoButtonClick : BoundaryInnerEvent()
    class StartStopRecording(val boundaryScreenMode: BoundaryScreenMode) : BoundaryInnerEvent()
    data object OnCropTypeDialogShow : BoundaryInnerEvent()
    class OnOffsetPositionChange(val offsetPosition: OffsetPosition) : BoundaryInnerEvent()
    class OnOffsetDistanceChange(val offsetDistance: Double) : BoundaryInnerEvent()
}
