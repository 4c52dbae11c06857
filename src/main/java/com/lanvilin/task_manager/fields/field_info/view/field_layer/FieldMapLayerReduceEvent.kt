/*
 * Each event carries one value and builds the next FieldMapLayerListState by copying the previous
 * state with only its own fields replaced, so an event never changes fields it does not own.
 */
package com.lanvilin.task_manager.fields.field_info.view.field_layer

import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.task_manager.prescription_map.upload_service.UploadingZipResult
import com.lanvilin.ui.android_components.mvi.IReduceEvent
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings

sealed class FieldMapLayerReduceEvent : IReduceEvent<FieldMapLayerListState>   {

    /**
     * Layer list and field name are set together in one copy, so the screen never shows one
     * without the other; sort direction and upload status keep their previous values.
     */
    data class SetInitialState(val layersList: List<FieldMapLayerEntity>, val fieldName: String): FieldMapLayerReduceEvent() {
        override fun reduce(previousState: FieldMapLayerListState) = previousState.copy(layersList = layersList, fieldName = fieldName)
    }

    data class SetSortDirection(val sortDirection: SavedRouteSettings.SortDirection) : FieldMapLayerReduceEvent() {
        override fun reduce(previousState: FieldMapLayerListState) = previousState.copy(sortDirection = sortDirection)
    }

    data class SetUploadingStatus(val status: UploadingZipResult): FieldMapLayerReduceEvent() {
        override fun reduce(previousState: FieldMapLayerListState) = previousState.copy(status = status)
    }
}
