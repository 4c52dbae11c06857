package com.lanvilin.task_manager.prescription_map.edit

import com.google.android.gms.maps.GoogleMap
import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.gps_guidance.domain.usecase.domain_entity.RouteFieldInfoDomainEntity
import com.lanvilin.ui.android_components.mvi.ISingleAction
import com.lanvilin.ui.android_components.mvi.IViewEvent
import com.lanvilin.ui.android_components.mvi.IViewState

/** State of the prescription layer editor: the layer, its field, the name check and the map. */
data class FieldMapLayerEditState(
    val fieldInfo: RouteFieldInfoDomainEntity? = null,
    val fieldLayerData: FieldLayerData? = null,
    val cropColor: Int? = null,
    val isNameValid: Boolean = true,
    val mapType: Int = GoogleMap.MAP_TYPE_HYBRID,
    val isMapExpanded: Boolean = false,
) : IViewState {
    companion object {
        val INITIAL_STATE = FieldMapLayerEditState()
    }
}

/** What the layer editor's screen asks of its view model. */
sealed class LayerEditEvent : IViewEvent {
    data object LoadInitialData : LayerEditEvent()
    class OnMapTypeChange(val mapType: Int) : LayerEditEvent()
    class OnNameEdited(val layerName: String) : LayerEditEvent()
    data object OnMapExpand : LayerEditEvent()
    data object Save : LayerEditEvent()
}

/** One-off answers of the layer editor's view model. */
sealed class LayerEditSingleAction : ISingleAction {
    class Finish(val result: Boolean) : LayerEditSingleAction()
}
