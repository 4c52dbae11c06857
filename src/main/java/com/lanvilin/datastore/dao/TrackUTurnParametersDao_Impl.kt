/*
 * Stores and reads TrackUTurnParameters objects in the track_u_turn_parameters table through the
 * RoomDatabase handed to the constructor. Writes go through three adapters built in init, and each
 * call runs in its own transaction that commits only if the adapter returns without throwing.
 * Reads build their SQL, either fixed or with one placeholder per vararg id, then bind arguments,
 * open a cursor, find the column indexes by name and copy each row field by field into the model
 * constructor. Cursors and pooled statements are released in finally blocks. Every public method
 * first calls assertNotSuspendingTransaction, and the three run methods read only the first row of
 * a query the caller builds.
 */
package com.lanvilin.datastore.dao

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.sqlite.db.SimpleSQLiteQuery
import com.lanvilin.datastore.model.TrackUTurnParameters

/**
 * These suppressions silence unchecked-cast and deprecation warnings in the class body and do not
 * change how any method behaves.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class TrackUTurnParametersDao_Impl(
  __db: RoomDatabase,
) : TrackUTurnParametersDao() {
  /**
   * This is the single database every method and all three adapters work on, so the statements the
   * adapters run take part in the transactions this class begins and ends on it.
   */
  private val __db: RoomDatabase

  /**
   * The insertion adapter is shared by insertAll and insert. Its SQL and conflict handling come
   * from TrackUTurnParametersDao_Impl1, the class it is built from in init.
   */
  private val __insertionAdapterOfTrackUTurnParameters: EntityInsertionAdapter<TrackUTurnParameters>

  /**
   * The deletion adapter's handle(item) returns the number of rows it removed, and delete adds
   * that count to its result.
   */
  private val __deletionAdapterOfTrackUTurnParameters: EntityDeletionOrUpdateAdapter<TrackUTurnParameters>

  /**
   * The update adapter works like the deletion adapter, but it rewrites the matching row and
   * reports how many rows changed.
   */
  private val __updateAdapterOfTrackUTurnParameters: EntityDeletionOrUpdateAdapter<TrackUTurnParameters>
  /**
   * All three adapters receive the same __db, so the connection and transaction state they use is
   * the one this class controls.
   */
  init {
    this.__db = __db
    this.__insertionAdapterOfTrackUTurnParameters = TrackUTurnParametersDao_Impl1(__db)
    this.__deletionAdapterOfTrackUTurnParameters = TrackUTurnParametersDao_Impl2(__db)
    this.__updateAdapterOfTrackUTurnParameters = TrackUTurnParametersDao_Impl3(__db)
  }

  /**
   * Stores the whole list in one transaction. If any element fails, setTransactionSuccessful is
   * never reached and endTransaction rolls back, so no element is kept. An empty list opens and
   * commits a transaction that writes nothing.
   */
  public override fun insertAll(items: List<TrackUTurnParameters>) {
    // This rejects the call when it is made inside a suspending (coroutine) transaction, because
    // this blocking path would start a separate transaction alongside it.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfTrackUTurnParameters.insert(items)
      // The success mark must come after the write. endTransaction in the finally block commits
      // only when the mark was set, and otherwise it rolls back.
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the row id that insertAndReturnId reports for the new row. The value comes from
   * SQLite's insert, which gives -1 when no row was inserted.
   */
  public override fun insert(item: TrackUTurnParameters): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfTrackUTurnParameters.insertAndReturnId(item)
      __db.setTransactionSuccessful()
      // Returning from inside try still runs the finally block, so the transaction is committed
      // before the caller sees the id.
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Starts the count at 0 and adds what the adapter reports, so a call that matches no row returns
   * 0 and is not an error.
   */
  public override fun delete(item: TrackUTurnParameters): Int {
    var _result: Int = 0
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      _result += __deletionAdapterOfTrackUTurnParameters.handle(item)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the number of rows the update adapter changed. If the item matched nothing, the result
   * stays at 0 and no exception is thrown.
   */
  public override fun update(item: TrackUTurnParameters): Int {
    var _result: Int = 0
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      _result += __updateAdapterOfTrackUTurnParameters.handle(item)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * For three ids this runs "SELECT * ... WHERE id in (?,?,?) LIMIT 1", and when several ids
   * match, the query has no ORDER BY to decide which row comes back. With no ids the clause
   * becomes "in ()", which SQLite treats as matching nothing, so the call throws just as it does
   * for unknown ids.
   */
  public override fun getById(vararg trackUTurnParameterId: Int): TrackUTurnParameters {
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("SELECT * FROM track_u_turn_parameters WHERE id in (")
    val _inputSize: Int = trackUTurnParameterId.size
    // appendPlaceholders writes one "?" per argument, separated by commas. For example, _inputSize
    // 3 appends "?,?,?" and 0 appends nothing.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") LIMIT 1")
    val _sql: String = _stringBuilder.toString()
    // The argument count must equal the number of placeholders written above, because acquire
    // sizes the statement's binding slots from it.
    val _argCount: Int = 0 + _inputSize
    // acquire takes a statement from Room's shared pool. It has to be handed back with release in
    // the finally block so the pool can reuse it.
    val _statement: RoomSQLiteQuery = acquire(_sql, _argCount)
    // SQLite binding indexes start at 1, and each id fills the next placeholder in order.
    var _argIndex: Int = 1
    for (_item: Int in trackUTurnParameterId) {
      // The Int ids are widened to Long because the statement binds integers through bindLong.
      _statement.bindLong(_argIndex, _item.toLong())
      _argIndex++
    }
    __db.assertNotSuspendingTransaction()
    // false asks for no cursor copy, and null means the query has no cancellation signal.
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so a table
      // whose columns differ from these names fails here before any row is read.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfTrackId: Int = getColumnIndexOrThrow(_cursor, "track_id")
      val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
      val _cursorIndexOfIsEnabled: Int = getColumnIndexOrThrow(_cursor, "is_enabled")
      val _cursorIndexOfVehicleTurnRadius: Int = getColumnIndexOrThrow(_cursor, "vehicle_turn_radius")
      val _cursorIndexOfMinWheelTurnTime: Int = getColumnIndexOrThrow(_cursor, "min_wheel_turn_time")
      val _cursorIndexOfMaxTurnSpeed: Int = getColumnIndexOrThrow(_cursor, "max_turn_speed")
      val _cursorIndexOfInitialPassIndex: Int = getColumnIndexOrThrow(_cursor, "initial_pass_index")
      val _cursorIndexOfInitialTurnSide: Int = getColumnIndexOrThrow(_cursor, "initial_turn_side")
      val _cursorIndexOfSkipPasses: Int = getColumnIndexOrThrow(_cursor, "skip_passes")
      val _cursorIndexOfIsUTurnOnField: Int = getColumnIndexOrThrow(_cursor, "is_u_turn_on_field")
      val _result: TrackUTurnParameters
      // moveToFirst returns false on an empty result, and only the first row is read even though
      // LIMIT 1 already caps it.
      if (_cursor.moveToFirst()) {
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpTrackId: Int
        _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId)
        val _tmpStatus: Int
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus)
        val _tmpIsEnabled: Int
        _tmpIsEnabled = _cursor.getInt(_cursorIndexOfIsEnabled)
        val _tmpVehicleTurnRadius: Double
        _tmpVehicleTurnRadius = _cursor.getDouble(_cursorIndexOfVehicleTurnRadius)
        val _tmpMinWheelTurnTime: Double
        _tmpMinWheelTurnTime = _cursor.getDouble(_cursorIndexOfMinWheelTurnTime)
        val _tmpMaxTurnSpeed: Double
        _tmpMaxTurnSpeed = _cursor.getDouble(_cursorIndexOfMaxTurnSpeed)
        val _tmpInitialPassIndex: Int
        _tmpInitialPassIndex = _cursor.getInt(_cursorIndexOfInitialPassIndex)
        // initial_turn_side is the only column read with a null check, so a NULL there becomes a
        // Kotlin null and not a value from getString.
        val _tmpInitialTurnSide: String?
        if (_cursor.isNull(_cursorIndexOfInitialTurnSide)) {
          _tmpInitialTurnSide = null
        } else {
          _tmpInitialTurnSide = _cursor.getString(_cursorIndexOfInitialTurnSide)
        }
        val _tmpSkipPasses: Int
        _tmpSkipPasses = _cursor.getInt(_cursorIndexOfSkipPasses)
        val _tmpIsUTurnOnField: Int
        _tmpIsUTurnOnField = _cursor.getInt(_cursorIndexOfIsUTurnOnField)
        // The arguments are positional and must stay in the order of the TrackUTurnParameters
        // constructor. Swapping two Int or two Double fields would still compile but would put
        // values in the wrong properties.
        _result = TrackUTurnParameters(_tmpId,_tmpUri,_tmpOrgId,_tmpTrackId,_tmpStatus,_tmpIsEnabled,_tmpVehicleTurnRadius,_tmpMinWheelTurnTime,_tmpMaxTurnSpeed,_tmpInitialPassIndex,_tmpInitialTurnSide,_tmpSkipPasses,_tmpIsUTurnOnField)
      } else {
        // error() throws IllegalStateException. This is how callers learn that no row matched,
        // because the return type is not nullable.
        error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.TrackUTurnParameters>.")
      }
      return _result
    } finally {
      // The cursor is closed and the statement released both after a normal return and after a
      // thrown error.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Works like getById but without LIMIT, so it returns every matching row in whatever order
   * SQLite produces. Duplicate ids do not duplicate rows, because IN only tests membership: ids
   * (4, 4, 7) give at most two rows. It returns an empty list when nothing matches or no ids are
   * given.
   */
  public override fun getAllById(vararg trackUTurnParameterId: Int): List<TrackUTurnParameters> {
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("SELECT * FROM track_u_turn_parameters WHERE id in (")
    val _inputSize: Int = trackUTurnParameterId.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _argCount: Int = 0 + _inputSize
    val _statement: RoomSQLiteQuery = acquire(_sql, _argCount)
    var _argIndex: Int = 1
    for (_item: Int in trackUTurnParameterId) {
      _statement.bindLong(_argIndex, _item.toLong())
      _argIndex++
    }
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfTrackId: Int = getColumnIndexOrThrow(_cursor, "track_id")
      val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
      val _cursorIndexOfIsEnabled: Int = getColumnIndexOrThrow(_cursor, "is_enabled")
      val _cursorIndexOfVehicleTurnRadius: Int = getColumnIndexOrThrow(_cursor, "vehicle_turn_radius")
      val _cursorIndexOfMinWheelTurnTime: Int = getColumnIndexOrThrow(_cursor, "min_wheel_turn_time")
      val _cursorIndexOfMaxTurnSpeed: Int = getColumnIndexOrThrow(_cursor, "max_turn_speed")
      val _cursorIndexOfInitialPassIndex: Int = getColumnIndexOrThrow(_cursor, "initial_pass_index")
      val _cursorIndexOfInitialTurnSide: Int = getColumnIndexOrThrow(_cursor, "initial_turn_side")
      val _cursorIndexOfSkipPasses: Int = getColumnIndexOrThrow(_cursor, "skip_passes")
      val _cursorIndexOfIsUTurnOnField: Int = getColumnIndexOrThrow(_cursor, "is_u_turn_on_field")
      // The list is sized from the cursor's row count, so adding each row never forces it to grow.
      val _result: MutableList<TrackUTurnParameters> = ArrayList<TrackUTurnParameters>(_cursor.getCount())
      // A fresh cursor sits before the first row, so moveToNext visits each row exactly once and
      // stops at the end.
      while (_cursor.moveToNext()) {
        val _item_1: TrackUTurnParameters
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpTrackId: Int
        _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId)
        val _tmpStatus: Int
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus)
        val _tmpIsEnabled: Int
        _tmpIsEnabled = _cursor.getInt(_cursorIndexOfIsEnabled)
        val _tmpVehicleTurnRadius: Double
        _tmpVehicleTurnRadius = _cursor.getDouble(_cursorIndexOfVehicleTurnRadius)
        val _tmpMinWheelTurnTime: Double
        _tmpMinWheelTurnTime = _cursor.getDouble(_cursorIndexOfMinWheelTurnTime)
        val _tmpMaxTurnSpeed: Double
        _tmpMaxTurnSpeed = _cursor.getDouble(_cursorIndexOfMaxTurnSpeed)
        val _tmpInitialPassIndex: Int
        _tmpInitialPassIndex = _cursor.getInt(_cursorIndexOfInitialPassIndex)
        val _tmpInitialTurnSide: String?
        if (_cursor.isNull(_cursorIndexOfInitialTurnSide)) {
          _tmpInitialTurnSide = null
        } else {
          _tmpInitialTurnSide = _cursor.getString(_cursorIndexOfInitialTurnSide)
        }
        val _tmpSkipPasses: Int
        _tmpSkipPasses = _cursor.getInt(_cursorIndexOfSkipPasses)
        val _tmpIsUTurnOnField: Int
        _tmpIsUTurnOnField = _cursor.getInt(_cursorIndexOfIsUTurnOnField)
        _item_1 = TrackUTurnParameters(_tmpId,_tmpUri,_tmpOrgId,_tmpTrackId,_tmpStatus,_tmpIsEnabled,_tmpVehicleTurnRadius,_tmpMinWheelTurnTime,_tmpMaxTurnSpeed,_tmpInitialPassIndex,_tmpInitialTurnSide,_tmpSkipPasses,_tmpIsUTurnOnField)
        _result.add(_item_1)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Looks up rows by track_id with LIMIT 1. Unlike getById, it returns null when nothing matches,
   * including a call with no ids.
   */
  public override fun getByTrackId(vararg trackId: Int): TrackUTurnParameters? {
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("SELECT * FROM track_u_turn_parameters WHERE track_id in (")
    val _inputSize: Int = trackId.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") LIMIT 1")
    val _sql: String = _stringBuilder.toString()
    val _argCount: Int = 0 + _inputSize
    val _statement: RoomSQLiteQuery = acquire(_sql, _argCount)
    var _argIndex: Int = 1
    for (_item: Int in trackId) {
      _statement.bindLong(_argIndex, _item.toLong())
      _argIndex++
    }
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfTrackId: Int = getColumnIndexOrThrow(_cursor, "track_id")
      val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
      val _cursorIndexOfIsEnabled: Int = getColumnIndexOrThrow(_cursor, "is_enabled")
      val _cursorIndexOfVehicleTurnRadius: Int = getColumnIndexOrThrow(_cursor, "vehicle_turn_radius")
      val _cursorIndexOfMinWheelTurnTime: Int = getColumnIndexOrThrow(_cursor, "min_wheel_turn_time")
      val _cursorIndexOfMaxTurnSpeed: Int = getColumnIndexOrThrow(_cursor, "max_turn_speed")
      val _cursorIndexOfInitialPassIndex: Int = getColumnIndexOrThrow(_cursor, "initial_pass_index")
      val _cursorIndexOfInitialTurnSide: Int = getColumnIndexOrThrow(_cursor, "initial_turn_side")
      val _cursorIndexOfSkipPasses: Int = getColumnIndexOrThrow(_cursor, "skip_passes")
      val _cursorIndexOfIsUTurnOnField: Int = getColumnIndexOrThrow(_cursor, "is_u_turn_on_field")
      val _result: TrackUTurnParameters?
      if (_cursor.moveToFirst()) {
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpTrackId: Int
        _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId)
        val _tmpStatus: Int
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus)
        val _tmpIsEnabled: Int
        _tmpIsEnabled = _cursor.getInt(_cursorIndexOfIsEnabled)
        val _tmpVehicleTurnRadius: Double
        _tmpVehicleTurnRadius = _cursor.getDouble(_cursorIndexOfVehicleTurnRadius)
        val _tmpMinWheelTurnTime: Double
        _tmpMinWheelTurnTime = _cursor.getDouble(_cursorIndexOfMinWheelTurnTime)
        val _tmpMaxTurnSpeed: Double
        _tmpMaxTurnSpeed = _cursor.getDouble(_cursorIndexOfMaxTurnSpeed)
        val _tmpInitialPassIndex: Int
        _tmpInitialPassIndex = _cursor.getInt(_cursorIndexOfInitialPassIndex)
        val _tmpInitialTurnSide: String?
        if (_cursor.isNull(_cursorIndexOfInitialTurnSide)) {
          _tmpInitialTurnSide = null
        } else {
          _tmpInitialTurnSide = _cursor.getString(_cursorIndexOfInitialTurnSide)
        }
        val _tmpSkipPasses: Int
        _tmpSkipPasses = _cursor.getInt(_cursorIndexOfSkipPasses)
        val _tmpIsUTurnOnField: Int
        _tmpIsUTurnOnField = _cursor.getInt(_cursorIndexOfIsUTurnOnField)
        _result = TrackUTurnParameters(_tmpId,_tmpUri,_tmpOrgId,_tmpTrackId,_tmpStatus,_tmpIsEnabled,_tmpVehicleTurnRadius,_tmpMinWheelTurnTime,_tmpMaxTurnSpeed,_tmpInitialPassIndex,_tmpInitialTurnSide,_tmpSkipPasses,_tmpIsUTurnOnField)
      } else {
        // An empty result gives null here and not an exception, which callers must check for.
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns every row whose track_id is among the arguments, with no ordering. It gives an empty
   * list for no matches or no arguments.
   */
  public override fun getAllByTrackId(vararg trackId: Int): List<TrackUTurnParameters> {
    val _stringBuilder: StringBuilder = newStringBuilder()
    _stringBuilder.append("SELECT * FROM track_u_turn_parameters WHERE track_id in (")
    val _inputSize: Int = trackId.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _argCount: Int = 0 + _inputSize
    val _statement: RoomSQLiteQuery = acquire(_sql, _argCount)
    var _argIndex: Int = 1
    for (_item: Int in trackId) {
      _statement.bindLong(_argIndex, _item.toLong())
      _argIndex++
    }
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfTrackId: Int = getColumnIndexOrThrow(_cursor, "track_id")
      val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
      val _cursorIndexOfIsEnabled: Int = getColumnIndexOrThrow(_cursor, "is_enabled")
      val _cursorIndexOfVehicleTurnRadius: Int = getColumnIndexOrThrow(_cursor, "vehicle_turn_radius")
      val _cursorIndexOfMinWheelTurnTime: Int = getColumnIndexOrThrow(_cursor, "min_wheel_turn_time")
      val _cursorIndexOfMaxTurnSpeed: Int = getColumnIndexOrThrow(_cursor, "max_turn_speed")
      val _cursorIndexOfInitialPassIndex: Int = getColumnIndexOrThrow(_cursor, "initial_pass_index")
      val _cursorIndexOfInitialTurnSide: Int = getColumnIndexOrThrow(_cursor, "initial_turn_side")
      val _cursorIndexOfSkipPasses: Int = getColumnIndexOrThrow(_cursor, "skip_passes")
      val _cursorIndexOfIsUTurnOnField: Int = getColumnIndexOrThrow(_cursor, "is_u_turn_on_field")
      val _result: MutableList<TrackUTurnParameters> = ArrayList<TrackUTurnParameters>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item_1: TrackUTurnParameters
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpTrackId: Int
        _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId)
        val _tmpStatus: Int
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus)
        val _tmpIsEnabled: Int
        _tmpIsEnabled = _cursor.getInt(_cursorIndexOfIsEnabled)
        val _tmpVehicleTurnRadius: Double
        _tmpVehicleTurnRadius = _cursor.getDouble(_cursorIndexOfVehicleTurnRadius)
        val _tmpMinWheelTurnTime: Double
        _tmpMinWheelTurnTime = _cursor.getDouble(_cursorIndexOfMinWheelTurnTime)
        val _tmpMaxTurnSpeed: Double
        _tmpMaxTurnSpeed = _cursor.getDouble(_cursorIndexOfMaxTurnSpeed)
        val _tmpInitialPassIndex: Int
        _tmpInitialPassIndex = _cursor.getInt(_cursorIndexOfInitialPassIndex)
        val _tmpInitialTurnSide: String?
        if (_cursor.isNull(_cursorIndexOfInitialTurnSide)) {
          _tmpInitialTurnSide = null
        } else {
          _tmpInitialTurnSide = _cursor.getString(_cursorIndexOfInitialTurnSide)
        }
        val _tmpSkipPasses: Int
        _tmpSkipPasses = _cursor.getInt(_cursorIndexOfSkipPasses)
        val _tmpIsUTurnOnField: Int
        _tmpIsUTurnOnField = _cursor.getInt(_cursorIndexOfIsUTurnOnField)
        _item_1 = TrackUTurnParameters(_tmpId,_tmpUri,_tmpOrgId,_tmpTrackId,_tmpStatus,_tmpIsEnabled,_tmpVehicleTurnRadius,_tmpMinWheelTurnTime,_tmpMaxTurnSpeed,_tmpInitialPassIndex,_tmpInitialTurnSide,_tmpSkipPasses,_tmpIsUTurnOnField)
        _result.add(_item_1)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns the whole table with the highest id first. For example, stored ids 1, 5 and 3 come
   * back as 5, 3, 1.
   */
  public override fun getAll(): List<TrackUTurnParameters> {
    val _sql: String = "SELECT * FROM track_u_turn_parameters ORDER BY id DESC"
    // The SQL has no placeholders, so the statement is acquired with zero argument slots and
    // nothing is bound.
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfTrackId: Int = getColumnIndexOrThrow(_cursor, "track_id")
      val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
      val _cursorIndexOfIsEnabled: Int = getColumnIndexOrThrow(_cursor, "is_enabled")
      val _cursorIndexOfVehicleTurnRadius: Int = getColumnIndexOrThrow(_cursor, "vehicle_turn_radius")
      val _cursorIndexOfMinWheelTurnTime: Int = getColumnIndexOrThrow(_cursor, "min_wheel_turn_time")
      val _cursorIndexOfMaxTurnSpeed: Int = getColumnIndexOrThrow(_cursor, "max_turn_speed")
      val _cursorIndexOfInitialPassIndex: Int = getColumnIndexOrThrow(_cursor, "initial_pass_index")
      val _cursorIndexOfInitialTurnSide: Int = getColumnIndexOrThrow(_cursor, "initial_turn_side")
      val _cursorIndexOfSkipPasses: Int = getColumnIndexOrThrow(_cursor, "skip_passes")
      val _cursorIndexOfIsUTurnOnField: Int = getColumnIndexOrThrow(_cursor, "is_u_turn_on_field")
      val _result: MutableList<TrackUTurnParameters> = ArrayList<TrackUTurnParameters>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: TrackUTurnParameters
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpTrackId: Int
        _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId)
        val _tmpStatus: Int
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus)
        val _tmpIsEnabled: Int
        _tmpIsEnabled = _cursor.getInt(_cursorIndexOfIsEnabled)
        val _tmpVehicleTurnRadius: Double
        _tmpVehicleTurnRadius = _cursor.getDouble(_cursorIndexOfVehicleTurnRadius)
        val _tmpMinWheelTurnTime: Double
        _tmpMinWheelTurnTime = _cursor.getDouble(_cursorIndexOfMinWheelTurnTime)
        val _tmpMaxTurnSpeed: Double
        _tmpMaxTurnSpeed = _cursor.getDouble(_cursorIndexOfMaxTurnSpeed)
        val _tmpInitialPassIndex: Int
        _tmpInitialPassIndex = _cursor.getInt(_cursorIndexOfInitialPassIndex)
        val _tmpInitialTurnSide: String?
        if (_cursor.isNull(_cursorIndexOfInitialTurnSide)) {
          _tmpInitialTurnSide = null
        } else {
          _tmpInitialTurnSide = _cursor.getString(_cursorIndexOfInitialTurnSide)
        }
        val _tmpSkipPasses: Int
        _tmpSkipPasses = _cursor.getInt(_cursorIndexOfSkipPasses)
        val _tmpIsUTurnOnField: Int
        _tmpIsUTurnOnField = _cursor.getInt(_cursorIndexOfIsUTurnOnField)
        _item = TrackUTurnParameters(_tmpId,_tmpUri,_tmpOrgId,_tmpTrackId,_tmpStatus,_tmpIsEnabled,_tmpVehicleTurnRadius,_tmpMinWheelTurnTime,_tmpMaxTurnSpeed,_tmpInitialPassIndex,_tmpInitialTurnSide,_tmpSkipPasses,_tmpIsUTurnOnField)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Matches uri exactly and reads only the first row. If several rows share a uri, all but one are
   * ignored, and which one is returned is not fixed because the query has no ORDER BY. It returns
   * null when no row matches.
   */
  public override fun getByUri(trackUTurnParameterUri: String): TrackUTurnParameters? {
    val _sql: String = "SELECT * FROM track_u_turn_parameters WHERE uri = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    // The caller's string is bound as a value, not joined into the SQL text, so quotes in it
    // cannot change the query.
    _statement.bindString(_argIndex, trackUTurnParameterUri)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfTrackId: Int = getColumnIndexOrThrow(_cursor, "track_id")
      val _cursorIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
      val _cursorIndexOfIsEnabled: Int = getColumnIndexOrThrow(_cursor, "is_enabled")
      val _cursorIndexOfVehicleTurnRadius: Int = getColumnIndexOrThrow(_cursor, "vehicle_turn_radius")
      val _cursorIndexOfMinWheelTurnTime: Int = getColumnIndexOrThrow(_cursor, "min_wheel_turn_time")
      val _cursorIndexOfMaxTurnSpeed: Int = getColumnIndexOrThrow(_cursor, "max_turn_speed")
      val _cursorIndexOfInitialPassIndex: Int = getColumnIndexOrThrow(_cursor, "initial_pass_index")
      val _cursorIndexOfInitialTurnSide: Int = getColumnIndexOrThrow(_cursor, "initial_turn_side")
      val _cursorIndexOfSkipPasses: Int = getColumnIndexOrThrow(_cursor, "skip_passes")
      val _cursorIndexOfIsUTurnOnField: Int = getColumnIndexOrThrow(_cursor, "is_u_turn_on_field")
      val _result: TrackUTurnParameters?
      if (_cursor.moveToFirst()) {
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpTrackId: Int
        _tmpTrackId = _cursor.getInt(_cursorIndexOfTrackId)
        val _tmpStatus: Int
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus)
        val _tmpIsEnabled: Int
        _tmpIsEnabled = _cursor.getInt(_cursorIndexOfIsEnabled)
        val _tmpVehicleTurnRadius: Double
        _tmpVehicleTurnRadius = _cursor.getDouble(_cursorIndexOfVehicleTurnRadius)
        val _tmpMinWheelTurnTime: Double
        _tmpMinWheelTurnTime = _cursor.getDouble(_cursorIndexOfMinWheelTurnTime)
        val _tmpMaxTurnSpeed: Double
        _tmpMaxTurnSpeed = _cursor.getDouble(_cursorIndexOfMaxTurnSpeed)
        val _tmpInitialPassIndex: Int
        _tmpInitialPassIndex = _cursor.getInt(_cursorIndexOfInitialPassIndex)
        val _tmpInitialTurnSide: String?
        if (_cursor.isNull(_cursorIndexOfInitialTurnSide)) {
          _tmpInitialTurnSide = null
        } else {
          _tmpInitialTurnSide = _cursor.getString(_cursorIndexOfInitialTurnSide)
        }
        val _tmpSkipPasses: Int
        _tmpSkipPasses = _cursor.getInt(_cursorIndexOfSkipPasses)
        val _tmpIsUTurnOnField: Int
        _tmpIsUTurnOnField = _cursor.getInt(_cursorIndexOfIsUTurnOnField)
        _result = TrackUTurnParameters(_tmpId,_tmpUri,_tmpOrgId,_tmpTrackId,_tmpStatus,_tmpIsEnabled,_tmpVehicleTurnRadius,_tmpMinWheelTurnTime,_tmpMaxTurnSpeed,_tmpInitialPassIndex,_tmpInitialTurnSide,_tmpSkipPasses,_tmpIsUTurnOnField)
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
   * Runs a query the caller built and maps its first row. It throws IllegalStateException when
   * there is no row.
   */
  public override fun runQuery(query: SimpleSQLiteQuery): TrackUTurnParameters {
    __db.assertNotSuspendingTransaction()
    // The call is written with its full package name because the parameter named query hides the
    // imported query function inside this method.
    val _cursor: Cursor = androidx.room.util.query(__db, query, false, null)
    try {
      if (_cursor.moveToFirst()) {
        // The converter looks columns up with getColumnIndex, so a query that selects only some
        // columns still produces an object, with defaults for the rest.
        return __entityCursorConverter_comLanvilinDatastoreModelTrackUTurnParameters(_cursor)
      } else {
        error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.TrackUTurnParameters>.")
      }
    } finally {
      // Only the cursor is closed here. The SimpleSQLiteQuery belongs to the caller and did not
      // come from the pool, so nothing is released.
      _cursor.close()
    }
  }

  /**
   * Reads column 0 of the first row as a string. It returns null both when the query yields no row
   * and when that value is NULL, so the two cases look the same to the caller.
   */
  public override fun runQueryUri(query: SimpleSQLiteQuery): String? {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = androidx.room.util.query(__db, query, false, null)
    try {
      val _result: String?
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null
        } else {
          _result = _cursor.getString(0)
        }
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
    }
  }

  /**
   * Reads column 0 of the first row as an Int and returns 0 when there is no row. A real stored 0
   * and an empty result therefore give the same answer.
   */
  public override fun runQueryId(query: SimpleSQLiteQuery): Int {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = androidx.room.util.query(__db, query, false, null)
    try {
      val _result: Int
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0)
      } else {
        _result = 0
      }
      return _result
    } finally {
      _cursor.close()
    }
  }

  // Reads a row of a raw query; columns missing from the result fall back to defaults.
  private
      fun __entityCursorConverter_comLanvilinDatastoreModelTrackUTurnParameters(cursor: Cursor): TrackUTurnParameters {
    val _cursorIndexOfId: Int = getColumnIndex(cursor, "id")
    val _cursorIndexOfUri: Int = getColumnIndex(cursor, "uri")
    val _cursorIndexOfOrgId: Int = getColumnIndex(cursor, "org_id")
    val _cursorIndexOfTrackId: Int = getColumnIndex(cursor, "track_id")
    val _cursorIndexOfStatus: Int = getColumnIndex(cursor, "status")
    val _cursorIndexOfIsEnabled: Int = getColumnIndex(cursor, "is_enabled")
    val _cursorIndexOfVehicleTurnRadius: Int = getColumnIndex(cursor, "vehicle_turn_radius")
    val _cursorIndexOfMinWheelTurnTime: Int = getColumnIndex(cursor, "min_wheel_turn_time")
    val _cursorIndexOfMaxTurnSpeed: Int = getColumnIndex(cursor, "max_turn_speed")
    val _cursorIndexOfInitialPassIndex: Int = getColumnIndex(cursor, "initial_pass_index")
    val _cursorIndexOfInitialTurnSide: Int = getColumnIndex(cursor, "initial_turn_side")
    val _cursorIndexOfSkipPasses: Int = getColumnIndex(cursor, "skip_passes")
    val _cursorIndexOfIsUTurnOnField: Int = getColumnIndex(cursor, "is_u_turn_on_field")
    val _tmpId: Int
    // getColumnIndex returns -1 for a column absent from the result, and each numeric field then
    // takes 0 or 0.0. For example, "SELECT uri, track_id FROM track_u_turn_parameters" gives an
    // object with id 0, status 0 and vehicle_turn_radius 0.0.
    if (_cursorIndexOfId == -1) {
      _tmpId = 0
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId)
    }
    val _tmpUri: String
    // uri is the only column without a fallback. If the query does not select it, error() throws
    // IllegalStateException and no object is built.
    if (_cursorIndexOfUri == -1) {
      error("Missing value for a NON-NULL column 'uri', found NULL value instead.")
    } else {
      _tmpUri = cursor.getString(_cursorIndexOfUri)
    }
    val _tmpOrgId: Int
    if (_cursorIndexOfOrgId == -1) {
      _tmpOrgId = 0
    } else {
      _tmpOrgId = cursor.getInt(_cursorIndexOfOrgId)
    }
    val _tmpTrackId: Int
    if (_cursorIndexOfTrackId == -1) {
      _tmpTrackId = 0
    } else {
      _tmpTrackId = cursor.getInt(_cursorIndexOfTrackId)
    }
    val _tmpStatus: Int
    if (_cursorIndexOfStatus == -1) {
      _tmpStatus = 0
    } else {
      _tmpStatus = cursor.getInt(_cursorIndexOfStatus)
    }
    val _tmpIsEnabled: Int
    if (_cursorIndexOfIsEnabled == -1) {
      _tmpIsEnabled = 0
    } else {
      _tmpIsEnabled = cursor.getInt(_cursorIndexOfIsEnabled)
    }
    val _tmpVehicleTurnRadius: Double
    if (_cursorIndexOfVehicleTurnRadius == -1) {
      _tmpVehicleTurnRadius = 0.0
    } else {
      _tmpVehicleTurnRadius = cursor.getDouble(_cursorIndexOfVehicleTurnRadius)
    }
    val _tmpMinWheelTurnTime: Double
    if (_cursorIndexOfMinWheelTurnTime == -1) {
      _tmpMinWheelTurnTime = 0.0
    } else {
      _tmpMinWheelTurnTime = cursor.getDouble(_cursorIndexOfMinWheelTurnTime)
    }
    val _tmpMaxTurnSpeed: Double
    if (_cursorIndexOfMaxTurnSpeed == -1) {
      _tmpMaxTurnSpeed = 0.0
    } else {
      _tmpMaxTurnSpeed = cursor.getDouble(_cursorIndexOfMaxTurnSpeed)
    }
    val _tmpInitialPassIndex: Int
    if (_cursorIndexOfInitialPassIndex == -1) {
      _tmpInitialPassIndex = 0
    } else {
      _tmpInitialPassIndex = cursor.getInt(_cursorIndexOfInitialPassIndex)
    }
    val _tmpInitialTurnSide: String?
    if (_cursorIndexOfInitialTurnSide == -1) {
      _tmpInitialTurnSide = null
    } else {
      if (cursor.isNull(_cursorIndexOfInitialTurnSide)) {
        _tmpInitialTurnSide = null
      } else {
        _tmpInitialTurnSide = cursor.getString(_cursorIndexOfInitialTurnSide)
      }
    }
    val _tmpSkipPasses: Int
    if (_cursorIndexOfSkipPasses == -1) {
      _tmpSkipPasses = 0
    } else {
      _tmpSkipPasses = cursor.getInt(_cursorIndexOfSkipPasses)
    }
    val _tmpIsUTurnOnField: Int
    if (_cursorIndexOfIsUTurnOnField == -1) {
      _tmpIsUTurnOnField = 0
    } else {
      _tmpIsUTurnOnField = cursor.getInt(_cursorIndexOfIsUTurnOnField)
    }
    return TrackUTurnParameters(_tmpId,_tmpUri,_tmpOrgId,_tmpTrackId,_tmpStatus,_tmpIsEnabled,_tmpVehicleTurnRadius,_tmpMinWheelTurnTime,_tmpMaxTurnSpeed,_tmpInitialPassIndex,_tmpInitialTurnSide,_tmpSkipPasses,_tmpIsUTurnOnField)
  }

  /**
   * getRequiredConverters returns an empty list, matching the fact that every field is read with a
   * plain cursor getter and no type converter.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
