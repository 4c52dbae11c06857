/*
 * Defines the events that turn one layer-edit screen state into the next. Each reduce returns a
 * copy of the previous state with only its own fields replaced. SetInitialData supplies the layer
 * data that the name event needs before it has any effect.
 */
package com.lanvilin.task_manager.prescription_map.edit

import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.gps_guidance.domain.usecase.domain_entity.RouteFieldInfoDomainEntity
import com.lanvilin.ui.android_components.mvi.IReduceEvent

sealed class LayerEditReduceEvent: IReduceEvent<FieldMapLayerEditState> {

    data class OnMapTypeChanged(val mapType: Int): LayerEditReduceEvent() {
        override fun reduce(previousState: FieldMapLayerEditState): FieldMapLayerEditState {
            return previousState.copy(mapType = mapType)
        }
    }

    /**
     * Carries no data, so reducing it twice returns the map to where it started: false becomes
     * true, then false again.
     */
    data object OnMapExpand: LayerEditReduceEvent() {
        override fun reduce(previousState: FieldMapLayerEditState): FieldMapLayerEditState {
            return previousState.copy(isMapExpanded = !previousState.isMapExpanded)
        }
    }

    data class OnLayerNameChanged(val layerName: String): LayerEditReduceEvent() {
        override fun reduce(previousState: FieldMapLayerEditState): FieldMapLayerEditState {
            // If the layer data or its map layer is not loaded yet, the typed name is dropped and
            // the state is returned unchanged, validity flag included.
            val fieldLayerData = previousState.fieldLayerData ?: return previousState
            val fieldMapLayer: FieldMapLayerEntity = fieldLayerData.fieldMapLayer ?: return previousState
            // Validity is recomputed from the new name, so "  " marks it invalid while " a" counts
            // as valid.
            return previousState.copy(
                fieldLayerData = fieldLayerData.copy(
                    fieldMapLayer = fieldMapLayer.copy(
                        name = layerName
                    )
                ),
                isNameValid = layerName.isNotBlank()
            )
        }
    }

    data class SetIsNameValid(val isNameValid: Boolean): LayerEditReduceEvent() {
        override fun reduce(previousState: FieldMapLayerEditState): FieldMapLayerEditState {
            return previousState.copy(isNameValid = isNameValid)
        }
    }

    data class SetInitialData(
        val fieldInfo: RouteFieldInfoDomainEntity,
        val fieldLayerData: FieldLayerData,
        val cropColor: Int
    ): LayerEditReduceEvent() {
        override fun reduce(previousState: FieldMapLayerEditState): FieldMapLayerEditState {
            return previousState.copy(
                fieldInfo = fieldInfo,
                fieldLayerData = fieldLayerData,
                cropColor = cropColor
            )
        }
    }
}
