/*
 * Deletion adapter for track_u_turn_parameters. It removes the row matching the entity's id, and
 * every other field of the entity is ignored.
 */
package com.lanvilin.datastore.dao

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.lanvilin.datastore.model.TrackUTurnParameters

internal class TrackUTurnParametersDao_Impl2(__db: RoomDatabase) : EntityDeletionOrUpdateAdapter<TrackUTurnParameters>(__db) {
  protected override fun createQuery(): String =
      "DELETE FROM `track_u_turn_parameters` WHERE `id` = ?"

  protected override fun bind(statement: SupportSQLiteStatement, entity: TrackUTurnParameters) {
    statement.bindLong(1, entity.id.toLong())
  }
}
