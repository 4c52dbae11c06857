/*
 * Defines the closed set of actions the field map layer selection screen can emit: a generic
 * error, a delete confirmation for one layer, and two ways of handing a chosen layer back to the
 * caller.
 */
package com.lanvilin.task_manager.prescription_map.selection

import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class SelectFieldMapLayerSingleAction : ISingleAction {
    data object ShowCommonError : SelectFieldMapLayerSingleAction()
    data class ShowDeleteMapLayerDialog(
        val layerId: Int,
        val layerName: String
    ) : SelectFieldMapLayerSingleAction()
    /**
     * A null fieldLayerData passes back a result that carries no layer.
     */
    data class SaveToNavigationResult(val fieldLayerData: FieldLayerData?) : SelectFieldMapLayerSingleAction()
    /**
     * The fieldId travels with the layer entity, so the receiver gets both in one action even when
     * the entity is null.
     */
    data class SaveToTaskResult(val fieldMapLayerEntity: FieldMapLayerEntity?, val fieldId: Int): SelectFieldMapLayerSingleAction()
}
