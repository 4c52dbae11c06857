/*
 * Defines the events that move the layer-selection state forward. Each reduce copies the previous
 * state and replaces only the fields its event carries. OnInitialStateLoaded sets the whole loaded
 * list and the selection at once, while the other events each adjust a single field afterwards.
 */
package com.lanvilin.task_manager.prescription_map.selection

import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.gps_guidance.domain.usecase.domain_entity.RouteFieldInfoDomainEntity
import com.lanvilin.ui.android_components.mvi.IReduceEvent

sealed class SelectFieldMapLayerReduceEvent : IReduceEvent<SelectFieldMapLayerState> {

    data class OnInitialStateLoaded(
        val layerMapData: List<FieldLayerData>,
        val selectedFieldMapData: FieldLayerData?,
        val fieldInfo: RouteFieldInfoDomainEntity?,
        val cropColor: Int?
    ) : SelectFieldMapLayerReduceEvent() {
        override fun reduce(previousState: SelectFieldMapLayerState): SelectFieldMapLayerState {
            // Loading also collapses the map, whatever its state was, so a reload starts with it
            // folded.
            return previousState.copy(
                layerMapData = layerMapData,
                selectedFieldMapData = selectedFieldMapData,
                fieldInfo = fieldInfo,
                isMapExpanded = false,
                cropColor = cropColor
            )
        }
    }

    /**
     * A null layer clears the current selection rather than keeping the old one.
     */
    data class OnSelectedLayerChanged(val fieldLayerData: FieldLayerData?) :
        SelectFieldMapLayerReduceEvent() {
        override fun reduce(previousState: SelectFieldMapLayerState): SelectFieldMapLayerState {
            return previousState.copy(selectedFieldMapData = fieldLayerData)
        }
    }

    /**
     * Only stores the flag; nothing here changes the layer list when it is set.
     */
    data class IsAnyMapDeleted(val isAnyMapDeleted: Boolean) : SelectFieldMapLayerReduceEvent() {
        override fun reduce(previousState: SelectFieldMapLayerState): SelectFieldMapLayerState {
            return previousState.copy(isAnyMapDeleted = isAnyMapDeleted)
        }
    }

    data class OnMapTypeChanged(val mapType: Int) : SelectFieldMapLayerReduceEvent() {
        override fun reduce(previousState: SelectFieldMapLayerState): SelectFieldMapLayerState {
            return previousState.copy(mapType = mapType)
        }
    }
}
