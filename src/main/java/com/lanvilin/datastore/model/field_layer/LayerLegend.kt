/*
 * Maps a row of layer_legend: one color, with an optional description, in the legend of a field
 * map layer.
 */
package com.lanvilin.datastore.model.field_layer

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * CASCADE means that deleting a field_map_layers row also deletes its legend rows. The index on
 * field_map_layer_id serves that lookup.
 */
@Entity(
    tableName = "layer_legend",
    indices = [Index(value = ["field_map_layer_id"])],
    foreignKeys = [ForeignKey(entity = FieldMapLayers::class, parentColumns = ["id"], childColumns = ["field_map_layer_id"], onDelete = ForeignKey.CASCADE)]
)
data class LayerLegend(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val id: Int = 0,
    @ColumnInfo(name = "field_map_layer_id") val fieldMapLayerId: Int,
    @ColumnInfo(name = "color") val color: String,
    @ColumnInfo(name = "description") val description: String? = null
)
