/*
 * Declares Room reads over field_map_layers: the layers of one field filtered by status, and a
 * single layer by id, null when absent.
 */
package com.lanvilin.datastore.dao.field_layer

import androidx.room.Dao
import androidx.room.Query
import com.lanvilin.datastore.dao.BaseDao
import com.lanvilin.datastore.model.field_layer.FieldMapLayers

@Dao
abstract class FieldMapLayersDao : BaseDao<FieldMapLayers>() {

    /**
     * status != 1 also drops rows whose status is NULL.
     */
    @Query("select t.* from field_map_layers t where t.field_id = :fieldId and t.status != 1")
    abstract fun getFieldMapLayersByField(fieldId: Int): List<FieldMapLayers>

    @Query("select t.* from field_map_layers t where t.id = :layerId")
    abstract fun getFieldMapLayersById(layerId: Int): FieldMapLayers?
}
