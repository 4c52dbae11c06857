package com.alvorix.lanvilin.db.entity.layers

import android.database.Cursor
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.vividsolutions.jts.io.ParseException

/**
 * Polygons of a prescription (field map) layer, each with its rate and color.
 */
class MapLayerPolygonDBHelper : DBHelper<MapLayerPolygonEntity>() {

    /**
     * A geometry ParseException is rethrown unchecked, as the other geometry helpers do.
     */
    override fun makeEntity(c: Cursor): MapLayerPolygonEntity {
        return try {
            MapLayerPolygonEntity(c)
        } catch (e: ParseException) {
            throw ExceptionInInitializerError(e)
        }
    }

    override fun getTable(): TABLES {
        return TABLES.MAP_LAYER_POLYGON
    }
}
