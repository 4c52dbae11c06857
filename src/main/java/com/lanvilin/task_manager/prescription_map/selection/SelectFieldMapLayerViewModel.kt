/*
 * Drives a screen that lists a field's map layers and lets the user pick, delete or return one. UI
 * events enter through handleEvent; loading, selection and deletion run in viewModelScope
 * coroutines and change state only by passing reduce events to reduceState, while dialogs and save
 * results go out as single actions. A successful delete reloads the list through the same load
 * path. Where the chosen layer is sent depends on parentType.
 */
package com.lanvilin.task_manager.prescription_map.selection

import android.graphics.Color

import androidx.lifecycle.viewModelScope

import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.gps_guidance.domain.usecase.DeleteFieldMapLayersByIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetFieldInfoForRouteUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetFieldLayerDataByFieldIdUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviReduceViewModel

import kotlinx.coroutines.launch

/**
 * fieldId scopes every load and goes out with the task result; selectedFieldMapLayerId is used
 * only as the starting selection when LoadInitialState arrives.
 */
class SelectFieldMapLayerViewModel(
    val fieldId: Int,
    val selectedFieldMapLayerId: Int?,
    val parentType: SelectFieldMapLayerParent,
    private val getFieldInfoUseCase: GetFieldInfoForRouteUseCase,
    private val getFieldLayerDataByFieldIdUseCase: GetFieldLayerDataByFieldIdUseCase,
    private val deleteFieldMapLayersByIdUseCase: DeleteFieldMapLayersByIdUseCase
) : BaseMviReduceViewModel<SelectFieldMapLayerState, SelectFieldMapLayerEvent, SelectFieldMapLayerSingleAction, SelectFieldMapLayerReduceEvent>(
    SelectFieldMapLayerState()
) {
    override fun handleEvent(event: SelectFieldMapLayerEvent) {
        when (event) {
            is SelectFieldMapLayerEvent.LoadInitialState -> load(selectedFieldMapLayerId)
            is SelectFieldMapLayerEvent.Save -> saveSelectedFieldMapLayer()
            is SelectFieldMapLayerEvent.SetMapType -> setMapType(event.mapType)
            is SelectFieldMapLayerEvent.SetSelectedFieldMapLayer -> setSelectedFieldMapLayer(event.id)
            is SelectFieldMapLayerEvent.OnDeleteClicked -> sendSingleAction {
                // The dialog only asks for confirmation; the layer is deleted when
                // OnDeleteClickedApproved comes back with its id.
                SelectFieldMapLayerSingleAction.ShowDeleteMapLayerDialog(
                    event.layerId,
                    event.layerName
                )
            }
            is SelectFieldMapLayerEvent.OnDeleteClickedApproved -> deleteMapLayer(event.layerId)
        }
    }

    private fun saveSelectedFieldMapLayer() {
        // Navigation gets the whole selected layer data, while a task gets only the layer entity
        // plus fieldId; both carry null when nothing is selected.
        when (parentType) {
            SelectFieldMapLayerParent.NAVIGATION ->
                sendSingleAction {
                    SelectFieldMapLayerSingleAction.SaveToNavigationResult(
                        currentState.selectedFieldMapData
                    )
                }
            SelectFieldMapLayerParent.TASK ->
                sendSingleAction {
                    SelectFieldMapLayerSingleAction.SaveToTaskResult(
                        currentState.selectedFieldMapData?.fieldMapLayer,
                        fieldId
                    )
                }
        }
    }

    private fun load(selectedLayerId: Int?) = viewModelScope.launch {
        // Failed loads degrade rather than abort: missing field info leaves fieldInfoData and
        // fieldColor null, an unreadable crop colour leaves fieldColor null, and a failed layer
        // query gives an empty list.
        val fieldInfoData = getFieldInfoUseCase(fieldId).getOrNull()
        val layersList = getFieldLayerDataByFieldIdUseCase(fieldId).getOrNull().orEmpty()
        // A null id, or one missing from the loaded list, gives no selection, as happens after the
        // selected layer was deleted.
        val selectedMapData = selectedLayerId?.let { id ->
            layersList.firstOrNull {
                it.fieldMapLayer.id == id
            }
        }
        val fieldColor = fieldInfoData?.run {
            runCatching { Color.parseColor(cropColor) }.getOrNull()
        }
        reduceState(
            SelectFieldMapLayerReduceEvent.OnInitialStateLoaded(
                layerMapData = layersList,
                selectedFieldMapData = selectedMapData,
                fieldInfo = fieldInfoData,
                cropColor = fieldColor
            )
        )
    }

    private fun setSelectedFieldMapLayer(id: Int) = viewModelScope.launch {
        // Searched in the list already in state, so an id missing from it also ends with no
        // selection.
        val selectedFieldMapData = currentState.layerMapData.find {
            it.fieldMapLayer.id == id
        }
        // Selecting the already selected layer clears the selection
        val selectedFieldMapDataNullable =
            if (currentState.selectedFieldMapData?.fieldMapLayer?.id == id) {
                null
            } else {
                selectedFieldMapData
            }
        val state = SelectFieldMapLayerReduceEvent.OnSelectedLayerChanged(
            fieldLayerData = selectedFieldMapDataNullable
        )
        reduceState(state)
    }

    /**
     * The value is stored as given, with no range check.
     */
    private fun setMapType(mapType: Int) = viewModelScope.launch {
        reduceState(
            SelectFieldMapLayerReduceEvent.OnMapTypeChanged(mapType)
        )
    }

    private fun deleteMapLayer(layerId: Int) = viewModelScope.launch {
        val result = deleteFieldMapLayersByIdUseCase(layerId)
        // A failed delete leaves the flag, selection and list as they were.
        if (result.isSuccess) {
            // Marks that at least one layer was deleted on this screen; this code only ever sets
            // it to true.
            reduceState(
                SelectFieldMapLayerReduceEvent.IsAnyMapDeleted(isAnyMapDeleted = true)
            )
            // Read before load runs, so it still holds the old selection. With layer 5 selected,
            // deleting 5 reloads with null, while deleting 7 reloads with 5 still selected.
            val layerIdToReload = if (currentState.selectedFieldMapData?.fieldMapLayer?.id == layerId) {
                null
            } else {
                currentState.selectedFieldMapData?.fieldMapLayer?.id
            }
            load(layerIdToReload)
        }
    }
}
