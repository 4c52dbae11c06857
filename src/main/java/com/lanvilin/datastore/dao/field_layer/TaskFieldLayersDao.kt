/*
 * Declares the Room DAO for task_field_layers rows, adding a delete by id and three list lookups
 * to the inherited BaseDao operations.
 */
package com.lanvilin.datastore.dao.field_layer

import androidx.room.Dao
import androidx.room.Query
import com.lanvilin.datastore.dao.BaseDao
import com.lanvilin.datastore.model.field_layer.TaskFieldLayers

@Dao
abstract class TaskFieldLayersDao : BaseDao<TaskFieldLayers>() {

    @Query("DELETE FROM task_field_layers WHERE id = :id")
    abstract fun deleteTaskFieldLayersById(id: Int)

    /**
     * Rows come back in ascending z_index order; rows with equal z_index have no set order.
     */
    @Query("SELECT * FROM task_field_layers WHERE task_id = :taskId ORDER BY z_index")
    abstract fun getTaskFieldLayersByTask(taskId: Int): List<TaskFieldLayers>

    @Query("SELECT * FROM task_field_layers WHERE field_map_layer_id = :fieldMapLayerId AND task_id = :taskId")
    abstract fun getSavedTaskFieldLayersByIdAndTaskId(fieldMapLayerId: Int, taskId: Int): List<TaskFieldLayers>

    /**
     * May return rows from several tasks, in no set order.
     */
    @Query("SELECT * FROM task_field_layers WHERE field_map_layer_id = :fieldMapLayerId")
    abstract fun getTaskFieldLayersByFieldMapLayerId(fieldMapLayerId: Int): List<TaskFieldLayers>
}
