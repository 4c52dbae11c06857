/*
 * Loads the layer data for one field and deletes that field's headlands, running both use cases in
 * the view model's coroutine scope. Fetched data goes into a state flow that the screen observes
 * as LiveData, so observers see only the initial empty list until fetchFieldLayerDataList has been
 * called and has finished.
 */
package com.lanvilin.task_manager.fields

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.domain.usecase.headland.DeleteHeadlandByFieldUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetFieldLayerDataByFieldIdUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FieldEditFragmentViewModel(
    private val getFieldLayerDataByFieldIdUseCase: GetFieldLayerDataByFieldIdUseCase,
    private val deleteHeadlandByFieldUseCase: DeleteHeadlandByFieldUseCase
) : ViewModel() {

    private val _fieldLayerDataList = MutableStateFlow<List<FieldLayerData>>(emptyList())

    fun fetchFieldLayerDataList(fieldId: Int) {
        viewModelScope.launch {
            // A failed lookup falls back to an empty list
            val fieldLayerDataList = getFieldLayerDataByFieldIdUseCase(fieldId).getOrNull()
                ?: emptyList()
            // The old value is ignored and the whole list is replaced, and since a StateFlow skips
            // equal values, refetching an unchanged list does not notify observers again.
            _fieldLayerDataList.update { fieldLayerDataList }
        }
    }

    fun getFieldLayerDataList(): LiveData<List<FieldLayerData>> {
        return _fieldLayerDataList.asLiveData()
    }

    fun deleteAllHeadLands(fieldId: Int) {
        viewModelScope.launch {
            deleteHeadlandByFieldUseCase(fieldId)
        }
    }
}
