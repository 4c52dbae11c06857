/*
 * Suspending persistence contract for field map layers, their legends, raw layer data and the
 * links between tasks and layers. Lookups go by task, field or layer id. Inserting layer data
 * returns a String, while updating a layer or saving a task link returns an Int.
 */
package com.lanvilin.domain.repository.layer

import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.domain.entity.layer.LayerLegendEntity
import com.lanvilin.domain.entity.layer.TaskFieldLayerEntity
import mobi.lanvilin.sync.exception.DocumentProccessException

interface FieldMapLayerRepository {
    suspend fun loadTaskFieldLayersByTask(taskId: Int): List<TaskFieldLayerEntity>
    suspend fun getFieldLayers(fieldId: Int): List<FieldMapLayerEntity>
    suspend fun getLayerLegend(layerId: Int): List<LayerLegendEntity>
    suspend fun insertFieldLayerData(fieldLayerData: FieldLayerData): String
    suspend fun loadFieldLayerDataByLayerId(layerId: Int): FieldLayerData
    suspend fun loadFieldLayersDataByFieldId(fieldId: Int): List<FieldLayerData>
    suspend fun deleteTaskFieldLayer(id: Int)
    suspend fun updateFieldLayerEntity(fieldMapLayerEntity: FieldMapLayerEntity): Int
    suspend fun saveTaskFieldLayer(taskFieldLayerEntity: TaskFieldLayerEntity): Int

    @Throws(DocumentProccessException::class)
    suspend fun deleteLayer(layerId: Int)
}
