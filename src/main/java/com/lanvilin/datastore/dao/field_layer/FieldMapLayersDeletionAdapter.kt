/*
 * Deletes a field_map_layers row by id for Room, which calls createQuery for the SQL and bind to
 * fill its single placeholder.
 */
package com.lanvilin.datastore.dao.field_layer

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.lanvilin.datastore.model.field_layer.FieldMapLayers

internal class FieldMapLayersDeletionAdapter(__db: RoomDatabase) : EntityDeletionOrUpdateAdapter<FieldMapLayers>(__db) {
  protected override fun createQuery(): String =
      "DELETE FROM `field_map_layers` WHERE `id` = ?"

  protected override fun bind(statement: SupportSQLiteStatement, entity: FieldMapLayers) {
    // Only id is bound; all other fields are ignored.
    statement.bindLong(1, entity.id.toLong())
  }
}
