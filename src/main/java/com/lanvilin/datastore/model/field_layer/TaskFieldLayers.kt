/*
 * Maps a row of task_field_layers: it links a task to a field map layer and gives the pair a
 * z_index.
 */
package com.lanvilin.datastore.model.field_layer

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * NO_ACTION means that deleting a field_map_layers row still used by a task fails. The check runs
 * when the delete statement ends, not at once as with RESTRICT.
 */
@Entity(
    tableName = "task_field_layers",
    indices = [Index(value = ["task_id", "field_map_layer_id"])],
    foreignKeys = [ForeignKey(entity = FieldMapLayers::class, parentColumns = ["id"], childColumns = ["field_map_layer_id"], onDelete = ForeignKey.NO_ACTION)]
)
/**
 * uri, taskId and zIndex are var, so a row can be changed in place before it is written back.
 */
data class TaskFieldLayers(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val id: Int = 0,
    @ColumnInfo(name = "uri") var uri: String = "",
    @ColumnInfo(name = "org_id") val orgId: Int = 0,
    @ColumnInfo(name = "task_id") var taskId: Int,
    @ColumnInfo(name = "field_map_layer_id") val fieldMapLayerId: Int,
    @ColumnInfo(name = "z_index") var zIndex: Int
)
