/*
 * Declares the Room DAO for layer_legend rows, adding a lookup by owning field map layer to the
 * inherited BaseDao operations.
 */
package com.lanvilin.datastore.dao.field_layer

import androidx.room.Dao
import androidx.room.Query
import com.lanvilin.datastore.dao.BaseDao
import com.lanvilin.datastore.model.field_layer.LayerLegend

@Dao
abstract class LayerLegendDao : BaseDao<LayerLegend>() {

    @Query("SELECT * FROM layer_legend WHERE field_map_layer_id = :layerId")
    abstract fun getLayerLegendByLayerId(layerId: Int): List<LayerLegend>
}
