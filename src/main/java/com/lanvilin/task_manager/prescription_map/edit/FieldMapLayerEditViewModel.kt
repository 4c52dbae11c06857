/*
 * Drives editing of one field map layer, chosen by layerId, as an MVI view model: handleEvent
 * routes each UI event to a handler that launches a coroutine in viewModelScope. Loading fetches
 * the layer, then the field info for its fieldId, then parses the crop color, and fills the state
 * with SetInitialData only if all three succeed. Name and map type edits pass through reduce
 * events. Save reads the layer back from currentState, so LoadInitialData must have succeeded
 * first.
 */
package com.lanvilin.task_manager.prescription_map.edit

import android.graphics.Color
import androidx.lifecycle.viewModelScope
import com.lanvilin.gps_guidance.domain.usecase.GetFieldInfoForRouteUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetFieldLayerDataByIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.UpdateFieldMapLayerUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviReduceViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class FieldMapLayerEditViewModel(
    val layerId: Int,
    private val getFieldInfoForRouteUseCase: GetFieldInfoForRouteUseCase,
    private val getFieldLayerDataByIdUseCase: GetFieldLayerDataByIdUseCase,
    private val updateFieldMapLayerUseCase: UpdateFieldMapLayerUseCase
) : BaseMviReduceViewModel<
        FieldMapLayerEditState,
        LayerEditEvent,
        LayerEditSingleAction,
        LayerEditReduceEvent>(
        initialState = FieldMapLayerEditState.INITIAL_STATE
) {

    override fun handleEvent(event: LayerEditEvent) {
        when (event) {
            is LayerEditEvent.LoadInitialData -> loadInitialState()
            is LayerEditEvent.OnMapTypeChange -> onMapTypeChanged(event.mapType)
            is LayerEditEvent.OnNameEdited -> onNameEdited(event.layerName)
            is LayerEditEvent.OnMapExpand -> onMapExpand()
            is LayerEditEvent.Save -> save()
        }
    }

    private fun onMapExpand(): Job {
        return viewModelScope.launch {
            reduceState(LayerEditReduceEvent.OnMapExpand)
        }
    }

    private fun save(): Job {
        return viewModelScope.launch {
            // Without loaded data fieldLayerData is null, so the update use case is skipped and
            // the screen is told to finish with false.
            currentState.fieldLayerData?.let { layerData ->
                val result = updateFieldMapLayerUseCase(layerData.fieldMapLayer)
                // A Kotlin Result is either a success or carries an exception, so exactly one of
                // these two checks sends a Finish action.
                if (result.isSuccess) {
                    sendSingleAction { LayerEditSingleAction.Finish(true) }
                }
                if (result.exceptionOrNull() != null) {
                    sendSingleAction { LayerEditSingleAction.Finish(false) }
                }
            } ?: run {
                sendSingleAction { LayerEditSingleAction.Finish(false) }
            }
        }
    }

    private fun onNameEdited(layerName: String): Job {
        return viewModelScope.launch {
            reduceState(LayerEditReduceEvent.OnLayerNameChanged(layerName = layerName))
        }
    }

    private fun onMapTypeChanged(mapType: Int): Job {
        return viewModelScope.launch {
            reduceState(LayerEditReduceEvent.OnMapTypeChanged(mapType = mapType))
        }
    }

    private fun loadInitialState() {
        viewModelScope.launch {
            val layerData = getFieldLayerDataByIdUseCase(layerId).getOrNull()
            // The field lookup waits for the layer because it needs its fieldId; a failure on
            // either call becomes null through getOrNull.
            val fieldInfoData = layerData?.fieldMapLayer?.let { getFieldInfoForRouteUseCase(it.fieldId).getOrNull() }
            // parseColor throws on a string it cannot read; runCatching turns that into null,
            // which sends the load into the failure branch.
            val cropColor = fieldInfoData?.let { runCatching { Color.parseColor(it.cropColor) }.getOrNull() }
            if (layerData!=null && fieldInfoData!=null && cropColor!=null) {
                reduceState(
                    LayerEditReduceEvent.SetInitialData(
                        fieldInfo = fieldInfoData,
                        fieldLayerData = layerData,
                        cropColor = cropColor
                    )
                )
            } else {
                sendSingleAction { LayerEditSingleAction.Finish(false) }
            }
        }
    }
}
