/*
 * Defines the closed set of user inputs for the headland screen as a sealed hierarchy, so a `when`
 * over it can be exhaustive without an else branch. Inputs without a payload are singleton data
 * objects, and inputs that carry values are plain classes.
 */
package com.lanvilin.task_manager.fields.headland

import com.lanvilin.domain.entity.headland.HeadLandType
import com.google.android.gms.maps.model.LatLng

sealed class HeadLandViewmodelUserEvent {

    /**
     * This is a plain class, not a data class, so two instances with the same value are not equal
     * and get no value-based toString.
     */
    class OnSetDistance(val newDistance: Int) : HeadLandViewmodelUserEvent()
    class OnToggleMode(val type: HeadLandType) : HeadLandViewmodelUserEvent()
    class OnShowTutorialDialog(val tutorial: TutorialDialogTypes) : HeadLandViewmodelUserEvent()
    data object OnEditDistance : HeadLandViewmodelUserEvent()
    data object OnUndo : HeadLandViewmodelUserEvent()
    data object OnExit : HeadLandViewmodelUserEvent()
    data object OnRedo : HeadLandViewmodelUserEvent()
    data object OnSave : HeadLandViewmodelUserEvent()
    data object OnDeleteSelectedPoint : HeadLandViewmodelUserEvent()
    class OnSelectPoint(val point: LatLng) : HeadLandViewmodelUserEvent()
    /**
     * All three marker-drag events carry the same pair of a coordinate and an Int index. Nothing
     * here links the three events or checks the index.
     */
    class OnMarkerStartDrag(val point: LatLng, val index: Int) : HeadLandViewmodelUserEvent()
    class OnMarkerDragging(val point: LatLng, val index: Int) : HeadLandViewmodelUserEvent()
    class OnMarkerDragEnd(val point: LatLng, val index: Int) : HeadLandViewmodelUserEvent()
    data object OnWelcomeTutorialShown: HeadLandViewmodelUserEvent()
    data object OnChangeDirection: HeadLandViewmodelUserEvent()
    class OnAddPoint(val pressedPoint: LatLng) : HeadLandViewmodelUserEvent()
    data object OnExpandMap: HeadLandViewmodelUserEvent()
    data object OnCollapseMap: HeadLandViewmodelUserEvent()
    class OnUpdateName(val newName: String): HeadLandViewmodelUserEvent()
    class OnUpdateDescription(val newDescription: String): HeadLandViewmodelUserEvent()
    class OnChangeMapMode(val newMode: Int): HeadLandViewmodelUserEvent()
    class OnShowSegmentDialogValue(val needShow: Boolean): HeadLandViewmodelUserEvent()
}
