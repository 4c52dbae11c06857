/*
 * Insertion adapter for track_u_turn_parameters. It supplies the INSERT OR REPLACE statement and
 * binds each entity's fields by position into it.
 */
package com.lanvilin.datastore.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.lanvilin.datastore.model.TrackUTurnParameters

internal class TrackUTurnParametersDao_Impl1(__db: RoomDatabase) : EntityInsertionAdapter<TrackUTurnParameters>(__db) {
  /**
   * nullif sends an id of 0 as NULL, so 0 is never written as an id. A row that clashes on a key
   * is replaced rather than rejected.
   */
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `track_u_turn_parameters` (`id`,`uri`,`org_id`,`track_id`,`status`,`is_enabled`,`vehicle_turn_radius`,`min_wheel_turn_time`,`max_turn_speed`,`initial_pass_index`,`initial_turn_side`,`skip_passes`,`is_u_turn_on_field`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)"

  /**
   * Positions 1 to 13 follow the column list above, so changing that list means renumbering these
   * binds.
   */
  protected override fun bind(statement: SupportSQLiteStatement, entity: TrackUTurnParameters) {
    statement.bindLong(1, entity.id.toLong())
    statement.bindString(2, entity.uri)
    statement.bindLong(3, entity.orgId.toLong())
    statement.bindLong(4, entity.trackId.toLong())
    statement.bindLong(5, entity.status.toLong())
    statement.bindLong(6, entity.isEnabled.toLong())
    statement.bindDouble(7, entity.vehicleTurnRadius)
    statement.bindDouble(8, entity.minWheelTurnTime)
    statement.bindDouble(9, entity.maxTurnSpeed)
    statement.bindLong(10, entity.initialPassIndex.toLong())
    // initialTurnSide is the only field bound with a null check, and a null value is written as
    // SQL NULL.
    val _tmpInitialTurnSide: String? = entity.initialTurnSide
    if (_tmpInitialTurnSide == null) {
      statement.bindNull(11)
    } else {
      statement.bindString(11, _tmpInitialTurnSide)
    }
    statement.bindLong(12, entity.skipPasses.toLong())
    statement.bindLong(13, entity.isUTurnOnField.toLong())
  }
}
