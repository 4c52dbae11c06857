/*
 * Implements ImplementVehicleCoefficientDao and BaseDao over a RoomDatabase for the
 * implement_vehicle_coefficient table. The constructor builds three statement adapters once. Each
 * write method opens a transaction, hands the entity to its adapter and commits only if the
 * adapter returns. Read methods run a query into a cursor, turn at most the first row into a
 * result and close the cursor in finally. The raw-query methods back BaseDao's uri and id lookups:
 * an empty result gives null for a uri, 0 for an id and an error for a whole entity.
 */
package com.lanvilin.datastore.dao

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import com.lanvilin.datastore.model.track.ImplementVehicleCoefficient
import kotlin.jvm.JvmStatic

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class ImplementVehicleCoefficientDao_Impl(
  __db: RoomDatabase,
) : ImplementVehicleCoefficientDao() {
  private val __db: RoomDatabase

  private val __insertionAdapterOfImplementVehicleCoefficient: EntityInsertionAdapter<ImplementVehicleCoefficient>

  private val __deletionAdapterOfImplementVehicleCoefficient: EntityDeletionOrUpdateAdapter<ImplementVehicleCoefficient>

  private val __updateAdapterOfImplementVehicleCoefficient: EntityDeletionOrUpdateAdapter<ImplementVehicleCoefficient>

  init {
    this.__db = __db
    // nullif turns a bound id of 0 into NULL, so the table assigns the id. Any other id is written
    // as given and, through OR REPLACE, overwrites an existing row with that id. For example, id 0
    // adds a new row, and id 7 replaces row 7 if it exists.
    this.__insertionAdapterOfImplementVehicleCoefficient = object : EntityInsertionAdapter<ImplementVehicleCoefficient>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `implement_vehicle_coefficient` (`id`,`uri`,`implement_id`,`vehicle_id`,`coefficient`) VALUES (nullif(?, 0),?,?,?,?)"

      // Binding positions 1 to 5 must follow the column order in createQuery.
      protected override fun bind(statement: SupportSQLiteStatement, entity: ImplementVehicleCoefficient) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.implementId.toLong())
        statement.bindLong(4, entity.vehicleId.toLong())
        statement.bindLong(5, entity.coefficient.toLong())
      }
    }
    // Deletes by id alone; the entity's other fields are not used.
    this.__deletionAdapterOfImplementVehicleCoefficient = object : EntityDeletionOrUpdateAdapter<ImplementVehicleCoefficient>(__db) {
      protected override fun createQuery(): String = "DELETE FROM `implement_vehicle_coefficient` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: ImplementVehicleCoefficient) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    // The id is bound both as the new value and, at index 6, in the WHERE clause, so an update
    // never moves a row to another id. OR ABORT makes a constraint violation throw and undo the
    // statement.
    this.__updateAdapterOfImplementVehicleCoefficient = object : EntityDeletionOrUpdateAdapter<ImplementVehicleCoefficient>(__db) {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `implement_vehicle_coefficient` SET `id` = ?,`uri` = ?,`implement_id` = ?,`vehicle_id` = ?,`coefficient` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: ImplementVehicleCoefficient) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.implementId.toLong())
        statement.bindLong(4, entity.vehicleId.toLong())
        statement.bindLong(5, entity.coefficient.toLong())
        statement.bindLong(6, entity.id.toLong())
      }
    }
  }

  /**
   * The whole list is written in one transaction. If any insert throws, setTransactionSuccessful
   * is skipped and endTransaction rolls back every row of the list.
   */
  public override fun insertAll(items: List<ImplementVehicleCoefficient>) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfImplementVehicleCoefficient.insert(items)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  public override fun insert(item: ImplementVehicleCoefficient): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfImplementVehicleCoefficient.insertAndReturnId(item)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  public override fun delete(item: ImplementVehicleCoefficient): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      // handle returns how many rows the statement changed, so the result is 0 when no row has the
      // entity's id.
      _total += __deletionAdapterOfImplementVehicleCoefficient.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  public override fun update(item: ImplementVehicleCoefficient): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      // Also 0 when no row has the entity's id; in that case no row is inserted.
      _total += __updateAdapterOfImplementVehicleCoefficient.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  public override fun getImplementVehicleCoefficient(implementId: Int, vehicleId: Int): ImplementVehicleCoefficient? {
    val _sql: String = "SELECT * FROM implement_vehicle_coefficient WHERE implement_id = ? AND vehicle_id = ?"
    // Takes a statement with two argument slots from a shared pool. release in finally returns it
    // to the pool, so it must not be used after this method returns.
    val _statement: RoomSQLiteQuery = acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, implementId.toLong())
    _argIndex = 2
    _statement.bindLong(_argIndex, vehicleId.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Because of OrThrow, a missing column raises an error here, whereas the cursor converter
      // reads a default instead.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfImplementId: Int = getColumnIndexOrThrow(_cursor, "implement_id")
      val _cursorIndexOfVehicleId: Int = getColumnIndexOrThrow(_cursor, "vehicle_id")
      val _cursorIndexOfCoefficient: Int = getColumnIndexOrThrow(_cursor, "coefficient")
      val _result: ImplementVehicleCoefficient?
      if (_cursor.moveToFirst()) {
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpImplementId: Int
        _tmpImplementId = _cursor.getInt(_cursorIndexOfImplementId)
        val _tmpVehicleId: Int
        _tmpVehicleId = _cursor.getInt(_cursorIndexOfVehicleId)
        val _tmpCoefficient: Int
        _tmpCoefficient = _cursor.getInt(_cursorIndexOfCoefficient)
        _result = ImplementVehicleCoefficient(_tmpId,_tmpUri,_tmpImplementId,_tmpVehicleId,_tmpCoefficient)
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * The caller's SQL must select a row that has a uri column. An empty result throws an
   * IllegalStateException instead of returning null.
   */
  public override fun runQuery(query: SimpleSQLiteQuery): ImplementVehicleCoefficient {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, query, false, null)
    try {
      val _result: ImplementVehicleCoefficient
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comLanvilindatastoremodeltrackImplementVehicleCoefficient(_cursor)
      } else {
        error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.track.ImplementVehicleCoefficient>.")
      }
      return _result
    } finally {
      _cursor.close()
    }
  }

  /**
   * Reads column 0 of the first row, whatever its name. Both an empty result and a NULL value give
   * null, so BaseDao.getUriById cannot tell these two cases apart.
   */
  public override fun runQueryUri(query: SimpleSQLiteQuery): String? {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, query, false, null)
    try {
      val _result: String?
      if (_cursor.moveToFirst()) {
        val _tmp: String?
        if (_cursor.isNull(0)) {
          _tmp = null
        } else {
          _tmp = _cursor.getString(0)
        }
        _result = _tmp
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
    }
  }

  /**
   * Reads column 0 of the first row as an Int. No row gives 0, which is how BaseDao.getIdByUri
   * reports an unknown uri.
   */
  public override fun runQueryId(query: SimpleSQLiteQuery): Int {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, query, false, null)
    try {
      val _result: Int
      if (_cursor.moveToFirst()) {
        val _tmp: Int
        _tmp = _cursor.getInt(0)
        _result = _tmp
      } else {
        _result = 0
      }
      return _result
    } finally {
      _cursor.close()
    }
  }

  /**
   * Unlike getImplementVehicleCoefficient, this looks columns up without throwing, so a raw query
   * may select fewer columns. Each missing Int column becomes 0, and only a missing uri column is
   * an error. For example, SELECT uri, coefficient FROM implement_vehicle_coefficient gives id,
   * implementId and vehicleId of 0, with the row's uri and coefficient.
   */
  private fun __entityCursorConverter_comLanvilindatastoremodeltrackImplementVehicleCoefficient(cursor: Cursor): ImplementVehicleCoefficient {
    val _cursorIndexOfId: Int = getColumnIndex(cursor, "id")
    val _cursorIndexOfUri: Int = getColumnIndex(cursor, "uri")
    val _cursorIndexOfImplementId: Int = getColumnIndex(cursor, "implement_id")
    val _cursorIndexOfVehicleId: Int = getColumnIndex(cursor, "vehicle_id")
    val _cursorIndexOfCoefficient: Int = getColumnIndex(cursor, "coefficient")
    val _tmpId: Int
    if (_cursorIndexOfId == -1) {
      _tmpId = 0
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId)
    }
    val _tmpUri: String
    if (_cursorIndexOfUri == -1) {
      error("Missing value for a NON-NULL column 'uri', found NULL value instead.")
    } else {
      _tmpUri = cursor.getString(_cursorIndexOfUri)
    }
    val _tmpImplementId: Int
    if (_cursorIndexOfImplementId == -1) {
      _tmpImplementId = 0
    } else {
      _tmpImplementId = cursor.getInt(_cursorIndexOfImplementId)
    }
    val _tmpVehicleId: Int
    if (_cursorIndexOfVehicleId == -1) {
      _tmpVehicleId = 0
    } else {
      _tmpVehicleId = cursor.getInt(_cursorIndexOfVehicleId)
    }
    val _tmpCoefficient: Int
    if (_cursorIndexOfCoefficient == -1) {
      _tmpCoefficient = 0
    } else {
      _tmpCoefficient = cursor.getInt(_cursorIndexOfCoefficient)
    }
    return ImplementVehicleCoefficient(
      id = _tmpId,
      uri = _tmpUri,
      implementId = _tmpImplementId,
      vehicleId = _tmpVehicleId,
      coefficient = _tmpCoefficient
    )
  }

  public companion object {
    /**
     * The list is empty because every column of this table is read as an Int or a String, so no
     * type converters are needed.
     */
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
