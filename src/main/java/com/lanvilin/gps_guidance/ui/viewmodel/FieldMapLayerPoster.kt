/*
 * Finds the map layer linked to a field in the model's task layers and stores that layer's data in
 * the model. The data is cleared to null when no layer matches or the fetch fails.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.util.Log

internal class FieldMapLayerPoster(
    val foId: Int?,
    private val model: TrackParamsViewModel
) {
    suspend fun post() {
        var internalFoId = foId
        // Without an explicit foId, the field currently held by the model is used.
        if (foId == null) {
            internalFoId = model.field.value?.field?.foId
        }
        // Only the first layer whose fieldId matches is used.
        val taskFieldLayer = model.taskFieldLayersStateFlow.value.firstOrNull {
            it.fieldId == internalFoId
        }
        if (taskFieldLayer == null) {
            model.setFieldLayerData(null)
        } else {
            model.getFieldLayerDataByIdUseCase.invoke(
                taskFieldLayer.fieldMapLayerId
            ).onSuccess { model.setFieldLayerData(it) }
                .onFailure {
                    Log.e(
                        "TrackParamsViewModel: postFieldMapLayerByField ",
                        it.message.toString()
                    )
                    model.setFieldLayerData(null)
                }
        }
    }
}
