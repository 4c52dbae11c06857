/*
 * Events that the layer selection screens send through viewModel.sendEvent: load, save, map type,
 * choosing a layer by id, and the two delete steps.
 */
package com.lanvilin.task_manager.prescription_map.selection

import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class SelectFieldMapLayerEvent : IViewEvent {
    data object LoadInitialState : SelectFieldMapLayerEvent()
    data object Save : SelectFieldMapLayerEvent()
    data class SetMapType(val mapType: Int) : SelectFieldMapLayerEvent()
    data class SetSelectedFieldMapLayer(val id: Int) : SelectFieldMapLayerEvent()

    /** Asks for confirmation before the layer is deleted. */
    data class OnDeleteClicked(val layerId: Int, val layerName: String) : SelectFieldMapLayerEvent()
    data class OnDeleteClickedApproved(val layerId: Int) : SelectFieldMapLayerEvent()
}
