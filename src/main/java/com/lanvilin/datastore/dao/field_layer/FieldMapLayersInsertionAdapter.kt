/*
 * Binds one FieldMapLayers entity into a single INSERT OR REPLACE on field_map_layers for Room's
 * EntityInsertionAdapter, which prepares the statement from createQuery and calls bind for each
 * entity. bind reads dao.selriVelConverter on every call to turn layerType and layerSubType into
 * stored strings, so that converter must be usable whenever an insert runs.
 */
package com.lanvilin.datastore.dao.field_layer

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.lanvilin.datastore.model.field_layer.LayerSubType
import com.lanvilin.datastore.model.field_layer.LayerType
import com.lanvilin.datastore.model.field_layer.FieldMapLayers

internal class FieldMapLayersInsertionAdapter(__db: RoomDatabase, private val dao: FieldMapLayersDao_Impl) : EntityInsertionAdapter<FieldMapLayers>(__db) {
  /**
   * The thirteen placeholders map to the listed columns in order, and bind must fill them in that
   * same order. nullif(?, 0) sends an id of 0 as NULL, so for an INTEGER PRIMARY KEY SQLite picks
   * a new rowid. A non-zero id such as 7 instead replaces any existing row it conflicts with.
   */
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `field_map_layers` (`id`,`uri`,`org_id`,`name`,`field_id`,`is_show_on_map`,`imported_date`,`layer_type`,`layer_sub_type`,`status`,`bbox`,`measurment`,`value_name`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SupportSQLiteStatement, entity: FieldMapLayers) {
    statement.bindLong(1, entity.id.toLong())
    statement.bindString(2, entity.uri)
    statement.bindLong(3, entity.orgId.toLong())
    statement.bindString(4, entity.name)
    statement.bindLong(5, entity.fieldId.toLong())
    statement.bindLong(6, entity.isShowOnMap.toLong())
    val _tmpImportedDate: Long? = entity.importedDate
    if (_tmpImportedDate == null) {
      statement.bindNull(7)
    } else {
      statement.bindLong(7, _tmpImportedDate)
    }
    val _tmpLayerType: LayerType? = entity.layerType
    if (_tmpLayerType == null) {
      statement.bindNull(8)
    } else {
      // Column 8 becomes SQL NULL in two cases: when layerType is null, and when the converter
      // returns null for a non-null value.
      val _tmp_8: String? = dao.selriVelConverter.fromLayerType(_tmpLayerType)
      if (_tmp_8 == null) {
        statement.bindNull(8)
      } else {
        statement.bindString(8, _tmp_8)
      }
    }
    val _tmpLayerSubType: LayerSubType? = entity.layerSubType
    if (_tmpLayerSubType == null) {
      statement.bindNull(9)
    } else {
      val _tmp_9: String? = dao.selriVelConverter.fromLayerSubType(_tmpLayerSubType)
      if (_tmp_9 == null) {
        statement.bindNull(9)
      } else {
        statement.bindString(9, _tmp_9)
      }
    }
    statement.bindLong(10, entity.status.toLong())
    val _tmpBbox: String? = entity.bbox
    if (_tmpBbox == null) {
      statement.bindNull(11)
    } else {
      statement.bindString(11, _tmpBbox)
    }
    val _tmpMeasurment: String? = entity.measurment
    if (_tmpMeasurment == null) {
      statement.bindNull(12)
    } else {
      statement.bindString(12, _tmpMeasurment)
    }
    statement.bindString(13, entity.valueName)
  }
}
