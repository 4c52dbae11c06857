/*
 * Maps a row of field_map_layers: a named layer of one field. It stores the layer's type and
 * subtype enums, a show-on-map flag, the import time, bounding box, measurment and value name.
 * layer_legend and task_field_layers reference these rows by id.
 */
package com.lanvilin.datastore.model.field_layer

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The index on field_id lets a field's layers be found without scanning the whole table.
 */
@Entity(
    tableName = "field_map_layers",
    indices = [Index(value = ["field_id"])]
)
/**
 * layerType and layerSubType are nullable, and isShowOnMap is an Int flag. status defaults to 0.
 */
data class FieldMapLayers(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val id: Int = 0,
    @ColumnInfo(name = "uri") val uri: String = "",
    @ColumnInfo(name = "org_id") val orgId: Int = 0,
    @ColumnInfo(name = "name") val name: String,
    @ColumnInfo(name = "field_id") val fieldId: Int,
    @ColumnInfo(name = "is_show_on_map") val isShowOnMap: Int,
    @ColumnInfo(name = "imported_date") val importedDate: Long? = null,
    @ColumnInfo(name = "layer_type") val layerType: LayerType? = null,
    @ColumnInfo(name = "layer_sub_type") val layerSubType: LayerSubType? = null,
    @ColumnInfo(name = "status") val status: Int = 0,
    @ColumnInfo(name = "bbox") val bbox: String? = null,
    @ColumnInfo(name = "measurment") val measurment: String? = null,
    @ColumnInfo(name = "value_name") val valueName: String
)
