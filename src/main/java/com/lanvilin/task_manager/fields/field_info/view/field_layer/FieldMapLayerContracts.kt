/*
 * Contract of the prescription layers tab. The tab sends FieldMapLayerEvent values to its view
 * model, which publishes FieldMapLayerListState and emits FieldMapLayerAction values for one-off
 * work such as dialogs and screens to open. Deleting takes a round trip: the click and the dialog
 * action carry the layer's id and name, and the approval carries only the id.
 */
package com.lanvilin.task_manager.fields.field_info.view.field_layer

import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.task_manager.prescription_map.upload_service.UploadingZipResult
import com.lanvilin.ui.android_components.mvi.ISingleAction
import com.lanvilin.ui.android_components.mvi.IViewEvent
import com.lanvilin.ui.android_components.mvi.IViewState
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings

/** State of a field's prescription layers tab: its layers, the field's name, sort and upload status. */
data class FieldMapLayerListState(
    val layersList: List<FieldMapLayerEntity> = emptyList(),
    val fieldName: String = "",
    val sortDirection: SavedRouteSettings.SortDirection = SavedRouteSettings.SortDirection.DATE_DESCENDING,
    val status: UploadingZipResult = UploadingZipResult.InitialStatus,
) : IViewState {
    /**
     * One shared instance is enough because every property is a val.
     */
    companion object {
        val INITIAL_STATE = FieldMapLayerListState()
    }
}

/** What the layers tab asks of its view model. */
sealed class FieldMapLayerEvent : IViewEvent {
    data object RefreshList : FieldMapLayerEvent()
    class OnDeleteClicked(val fieldMapLayerId: Int, val layerName: String) : FieldMapLayerEvent()
    class OnDeleteApproved(val fieldMapLayerId: Int) : FieldMapLayerEvent()
    data object OnImportClick : FieldMapLayerEvent()
    class OnItemClick(val fieldMapLayerId: Int) : FieldMapLayerEvent()
    data object OnSortClicked : FieldMapLayerEvent()
    /**
     * Carries the same UploadingZipResult type that the state's status field holds.
     */
    class OnUploadingStatusUpdate(val status: UploadingZipResult) : FieldMapLayerEvent()
}

/** One-off answers of the layers tab's view model. */
sealed class FieldMapLayerAction : ISingleAction {
    data object OpenSubscription : FieldMapLayerAction()
    class OpenFieldMapLayerActivity(val fieldMapLayerId: Int) : FieldMapLayerAction()
    class ShowDeleteMapLayerDialog(val fieldMapLayerId: Int, val layerName: String) : FieldMapLayerAction()
    class OnImport(val fieldName: String) : FieldMapLayerAction()
    data object ShowInternetConnectionDialog : FieldMapLayerAction()
    class ShowMapUploadFailed(val message: String) : FieldMapLayerAction()
    class ShowSuccessLoaded(val message: String) : FieldMapLayerAction()
    data object ShowGeneralError : FieldMapLayerAction()
}
