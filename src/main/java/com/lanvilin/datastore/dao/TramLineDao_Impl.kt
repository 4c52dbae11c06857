/*
 * Persists TramLine entities in the tram_line table of a Room database and reads them back as
 * TramLine objects. The constructor builds reusable insert, delete and update adapters and two
 * shared prepared statements, all bound to one RoomDatabase. Each write method wraps its work in a
 * database transaction and commits only when the statement finishes without throwing. Read methods
 * turn cursor columns into TramLine fields by name, or read the first column of a raw query. Every
 * method blocks the calling thread and asserts it is not inside a suspending transaction.
 */
package com.lanvilin.datastore.dao

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import com.lanvilin.datastore.model.track.TramLine

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class TramLineDao_Impl(
  __db: RoomDatabase,
) : TramLineDao() {
  /**
   * Shared by every adapter and statement below, so all reads and writes go through the same
   * connection pool and transaction state.
   */
  private val __db: RoomDatabase

  /**
   * Writes whole entities with INSERT OR REPLACE, reusing one compiled statement for each item of
   * a batch.
   */
  private val __insertionAdapterOfTramLine: EntityInsertionAdapter<TramLine>

  /**
   * Deletes by primary key only; the other fields of the passed entity are never bound.
   */
  private val __deletionAdapterOfTramLine: EntityDeletionOrUpdateAdapter<TramLine>

  /**
   * Rewrites every column of the row whose id matches the entity's id.
   */
  private val __updateAdapterOfTramLine: EntityDeletionOrUpdateAdapter<TramLine>

  /**
   * Compiled once and handed out through acquire/release, so concurrent callers do not share a
   * bound statement at the same time.
   */
  private val __preparedStmtOfDeleteById: SharedSQLiteStatement

  /**
   * Changes only the uri column, leaving all other fields of the row as they are.
   */
  private val __preparedStmtOfUpdateTramLineSyncUri: SharedSQLiteStatement

  /**
   * The adapters are created once per DAO instance; each keeps its own SQL and binds entity fields
   * by position.
   */
  init {
    this.__db = __db
    this.__insertionAdapterOfTramLine = object : EntityInsertionAdapter<TramLine>(__db) {
      // nullif(?, 0) turns an id of 0 into NULL, so an entity with id 0 is written without a key
      // of its own; a row that conflicts on a unique or primary key is deleted and replaced.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `tram_line` (`id`,`uri`,`org_id`,`route_id`,`implement_id`,`name`,`start_line_number`,`skip_line`,`offset_from_line`,`width_between_lines`,`tram_line_color`,`is_favorite`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"

      // Binding indexes follow the column list in the INSERT text one to one; reordering either
      // side without the other writes fields into the wrong columns.
      protected override fun bind(statement: SupportSQLiteStatement, entity: TramLine) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.orgId.toLong())
        statement.bindLong(4, entity.routeId.toLong())
        statement.bindLong(5, entity.implementId.toLong())
        statement.bindString(6, entity.name)
        statement.bindLong(7, entity.startLineNumber.toLong())
        statement.bindLong(8, entity.skipLine.toLong())
        statement.bindDouble(9, entity.offsetFromLine)
        statement.bindDouble(10, entity.widthBetweenLines)
        statement.bindString(11, entity.tramLineColor)
        // isFavorite is stored as an integer and read back with getInt, so it round-trips as a
        // number rather than a boolean.
        statement.bindLong(12, entity.isFavorite.toLong())
      }
    }
    this.__deletionAdapterOfTramLine = object : EntityDeletionOrUpdateAdapter<TramLine>(__db) {
      protected override fun createQuery(): String = "DELETE FROM `tram_line` WHERE `id` = ?"

      // Only the id goes to the single placeholder, e.g. an entity with id 5 runs DELETE ... WHERE
      // id = 5.
      protected override fun bind(statement: SupportSQLiteStatement, entity: TramLine) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfTramLine = object : EntityDeletionOrUpdateAdapter<TramLine>(__db) {
      // UPDATE OR REPLACE removes any other row whose unique values would clash with the new ones
      // instead of failing.
      protected override fun createQuery(): String =
          "UPDATE OR REPLACE `tram_line` SET `id` = ?,`uri` = ?,`org_id` = ?,`route_id` = ?,`implement_id` = ?,`name` = ?,`start_line_number` = ?,`skip_line` = ?,`offset_from_line` = ?,`width_between_lines` = ?,`tram_line_color` = ?,`is_favorite` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: TramLine) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindString(2, entity.uri)
        statement.bindLong(3, entity.orgId.toLong())
        statement.bindLong(4, entity.routeId.toLong())
        statement.bindLong(5, entity.implementId.toLong())
        statement.bindString(6, entity.name)
        statement.bindLong(7, entity.startLineNumber.toLong())
        statement.bindLong(8, entity.skipLine.toLong())
        statement.bindDouble(9, entity.offsetFromLine)
        statement.bindDouble(10, entity.widthBetweenLines)
        statement.bindString(11, entity.tramLineColor)
        statement.bindLong(12, entity.isFavorite.toLong())
        // The 13th placeholder is the WHERE id; since the 1st placeholder writes the same id back,
        // this update cannot move a row to a new key.
        statement.bindLong(13, entity.id.toLong())
      }
    }
    this.__preparedStmtOfDeleteById = object : SharedSQLiteStatement(__db) {
      // Same effect as the deletion adapter, but keyed by a plain Int so callers need no entity.
      public override fun createQuery(): String = "DELETE FROM tram_line WHERE id = ?"
    }
    this.__preparedStmtOfUpdateTramLineSyncUri = object : SharedSQLiteStatement(__db) {
      // Placeholder 1 is the new uri and placeholder 2 the id, matching the SET-before-WHERE
      // order.
      public override fun createQuery(): String =
          "UPDATE tram_line SET uri = ? WHERE id = ?"
    }
  }

  /**
   * All items are inserted in one transaction, so a failure on any item rolls back the whole
   * batch; an empty list commits nothing.
   */
  public override fun insertAll(items: List<TramLine>) {
    __db.assertNotSuspendingTransaction()
    // Without setTransactionSuccessful the endTransaction in finally rolls back instead of
    // committing.
    __db.beginTransaction()
    try {
      __insertionAdapterOfTramLine.insert(items)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the row id SQLite reports for the insert, or -1 if the insert fails; for an input id
   * of 0 this is the id SQLite picked.
   */
  public override fun insert(item: TramLine): Long {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      val _result: Long = __insertionAdapterOfTramLine.insertAndReturnId(item)
      __db.setTransactionSuccessful()
      return _result
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns how many rows were removed, so 0 means no row had the entity's id.
   */
  public override fun delete(item: TramLine): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __deletionAdapterOfTramLine.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Returns the number of rows changed; 0 means no row had this id, and nothing is inserted in
   * that case.
   */
  public override fun update(item: TramLine): Int {
    __db.assertNotSuspendingTransaction()
    var _total: Int = 0
    __db.beginTransaction()
    try {
      _total += __updateAdapterOfTramLine.handle(item)
      __db.setTransactionSuccessful()
      return _total
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Deletes nothing and reports nothing if no row has this id.
   */
  public override fun deleteById(id: Int) {
    __db.assertNotSuspendingTransaction()
    // The acquired statement must go back through release, done in the outer finally, or the
    // shared statement stays held.
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteById.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, id.toLong())
    try {
      // The transaction sits inside the outer try so the statement is released even when beginning
      // or running the transaction throws.
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfDeleteById.release(_stmt)
    }
  }

  /**
   * For example id 7 and syncUri "a" run UPDATE tram_line SET uri = 'a' WHERE id = 7; an unknown
   * id changes no rows.
   */
  public override fun updateTramLineSyncUri(id: Int, syncUri: String) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateTramLineSyncUri.acquire()
    var _argIndex: Int = 1
    _stmt.bindString(_argIndex, syncUri)
    _argIndex = 2
    _stmt.bindLong(_argIndex, id.toLong())
    try {
      __db.beginTransaction()
      try {
        _stmt.executeUpdateDelete()
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    } finally {
      __preparedStmtOfUpdateTramLineSyncUri.release(_stmt)
    }
  }

  /**
   * The SQL has no LIMIT, so if several rows share a route_id only the first one the cursor
   * returns is used and the rest are ignored.
   */
  public override fun getTramLineByRouteId(routeId: Int): TramLine? {
    val _sql: String = "SELECT * FROM tram_line WHERE route_id = ?"
    // The 1 is the number of bind arguments; the query object comes from a shared pool and is
    // returned by release in finally.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, routeId.toLong())
    __db.assertNotSuspendingTransaction()
    // The cursor is not wrapped for cancellation since no signal is passed.
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Unlike the converter used by runQuery, a missing column here throws at once instead of
      // defaulting to 0.
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfRouteId: Int = getColumnIndexOrThrow(_cursor, "route_id")
      val _cursorIndexOfImplementId: Int = getColumnIndexOrThrow(_cursor, "implement_id")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfStartLineNumber: Int = getColumnIndexOrThrow(_cursor,
          "start_line_number")
      val _cursorIndexOfSkipLine: Int = getColumnIndexOrThrow(_cursor, "skip_line")
      val _cursorIndexOfOffsetFromLine: Int = getColumnIndexOrThrow(_cursor,
          "offset_from_line")
      val _cursorIndexOfWidthBetweenLines: Int = getColumnIndexOrThrow(_cursor,
          "width_between_lines")
      val _cursorIndexOfTramLineColor: Int = getColumnIndexOrThrow(_cursor,
          "tram_line_color")
      val _cursorIndexOfIsFavorite: Int = getColumnIndexOrThrow(_cursor, "is_favorite")
      // moveToFirst returns false on an empty result, which gives null rather than an exception.
      val _result: TramLine?
      if (_cursor.moveToFirst()) {
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpRouteId: Int
        _tmpRouteId = _cursor.getInt(_cursorIndexOfRouteId)
        val _tmpImplementId: Int
        _tmpImplementId = _cursor.getInt(_cursorIndexOfImplementId)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpStartLineNumber: Int
        _tmpStartLineNumber = _cursor.getInt(_cursorIndexOfStartLineNumber)
        val _tmpSkipLine: Int
        _tmpSkipLine = _cursor.getInt(_cursorIndexOfSkipLine)
        val _tmpOffsetFromLine: Double
        _tmpOffsetFromLine = _cursor.getDouble(_cursorIndexOfOffsetFromLine)
        val _tmpWidthBetweenLines: Double
        _tmpWidthBetweenLines = _cursor.getDouble(_cursorIndexOfWidthBetweenLines)
        val _tmpTramLineColor: String
        _tmpTramLineColor = _cursor.getString(_cursorIndexOfTramLineColor)
        val _tmpIsFavorite: Int
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite)
        _result = TramLine(_tmpId,_tmpUri,_tmpOrgId,_tmpRouteId,_tmpImplementId,_tmpName,_tmpStartLineNumber,_tmpSkipLine,_tmpOffsetFromLine,_tmpWidthBetweenLines,_tmpTramLineColor,_tmpIsFavorite)
      } else {
        _result = null
      }
      return _result
    } finally {
      // The cursor is closed before the query is handed back to the pool, so the pooled object is
      // never reused while its cursor is open.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns an empty list, not null, when the table has no rows.
   */
  public override fun getAll(): List<TramLine> {
    val _sql: String = "SELECT * FROM tram_line"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfRouteId: Int = getColumnIndexOrThrow(_cursor, "route_id")
      val _cursorIndexOfImplementId: Int = getColumnIndexOrThrow(_cursor, "implement_id")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfStartLineNumber: Int = getColumnIndexOrThrow(_cursor,
          "start_line_number")
      val _cursorIndexOfSkipLine: Int = getColumnIndexOrThrow(_cursor, "skip_line")
      val _cursorIndexOfOffsetFromLine: Int = getColumnIndexOrThrow(_cursor,
          "offset_from_line")
      val _cursorIndexOfWidthBetweenLines: Int = getColumnIndexOrThrow(_cursor,
          "width_between_lines")
      val _cursorIndexOfTramLineColor: Int = getColumnIndexOrThrow(_cursor,
          "tram_line_color")
      val _cursorIndexOfIsFavorite: Int = getColumnIndexOrThrow(_cursor, "is_favorite")
      // The list is sized from the cursor's row count up front, so adding rows never resizes it.
      val _result: MutableList<TramLine> = ArrayList<TramLine>(_cursor.getCount())
      // A fresh cursor sits before the first row, so moveToNext visits each row exactly once, from
      // the first.
      while (_cursor.moveToNext()) {
        val _item: TramLine
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpRouteId: Int
        _tmpRouteId = _cursor.getInt(_cursorIndexOfRouteId)
        val _tmpImplementId: Int
        _tmpImplementId = _cursor.getInt(_cursorIndexOfImplementId)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpStartLineNumber: Int
        _tmpStartLineNumber = _cursor.getInt(_cursorIndexOfStartLineNumber)
        val _tmpSkipLine: Int
        _tmpSkipLine = _cursor.getInt(_cursorIndexOfSkipLine)
        val _tmpOffsetFromLine: Double
        _tmpOffsetFromLine = _cursor.getDouble(_cursorIndexOfOffsetFromLine)
        val _tmpWidthBetweenLines: Double
        _tmpWidthBetweenLines = _cursor.getDouble(_cursorIndexOfWidthBetweenLines)
        val _tmpTramLineColor: String
        _tmpTramLineColor = _cursor.getString(_cursorIndexOfTramLineColor)
        val _tmpIsFavorite: Int
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite)
        _item = TramLine(_tmpId,_tmpUri,_tmpOrgId,_tmpRouteId,_tmpImplementId,_tmpName,_tmpStartLineNumber,_tmpSkipLine,_tmpOffsetFromLine,_tmpWidthBetweenLines,_tmpTramLineColor,_tmpIsFavorite)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Looks up by primary key, so at most one row can match; a missing id gives null.
   */
  public override fun getByTramLineId(tramlineId: Int): TramLine? {
    val _sql: String = "SELECT * FROM tram_line WHERE id = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, tramlineId.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfUri: Int = getColumnIndexOrThrow(_cursor, "uri")
      val _cursorIndexOfOrgId: Int = getColumnIndexOrThrow(_cursor, "org_id")
      val _cursorIndexOfRouteId: Int = getColumnIndexOrThrow(_cursor, "route_id")
      val _cursorIndexOfImplementId: Int = getColumnIndexOrThrow(_cursor, "implement_id")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfStartLineNumber: Int = getColumnIndexOrThrow(_cursor,
          "start_line_number")
      val _cursorIndexOfSkipLine: Int = getColumnIndexOrThrow(_cursor, "skip_line")
      val _cursorIndexOfOffsetFromLine: Int = getColumnIndexOrThrow(_cursor,
          "offset_from_line")
      val _cursorIndexOfWidthBetweenLines: Int = getColumnIndexOrThrow(_cursor,
          "width_between_lines")
      val _cursorIndexOfTramLineColor: Int = getColumnIndexOrThrow(_cursor,
          "tram_line_color")
      val _cursorIndexOfIsFavorite: Int = getColumnIndexOrThrow(_cursor, "is_favorite")
      val _result: TramLine?
      if (_cursor.moveToFirst()) {
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpUri: String
        _tmpUri = _cursor.getString(_cursorIndexOfUri)
        val _tmpOrgId: Int
        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId)
        val _tmpRouteId: Int
        _tmpRouteId = _cursor.getInt(_cursorIndexOfRouteId)
        val _tmpImplementId: Int
        _tmpImplementId = _cursor.getInt(_cursorIndexOfImplementId)
        val _tmpName: String
        _tmpName = _cursor.getString(_cursorIndexOfName)
        val _tmpStartLineNumber: Int
        _tmpStartLineNumber = _cursor.getInt(_cursorIndexOfStartLineNumber)
        val _tmpSkipLine: Int
        _tmpSkipLine = _cursor.getInt(_cursorIndexOfSkipLine)
        val _tmpOffsetFromLine: Double
        _tmpOffsetFromLine = _cursor.getDouble(_cursorIndexOfOffsetFromLine)
        val _tmpWidthBetweenLines: Double
        _tmpWidthBetweenLines = _cursor.getDouble(_cursorIndexOfWidthBetweenLines)
        val _tmpTramLineColor: String
        _tmpTramLineColor = _cursor.getString(_cursorIndexOfTramLineColor)
        val _tmpIsFavorite: Int
        _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite)
        _result = TramLine(_tmpId,_tmpUri,_tmpOrgId,_tmpRouteId,_tmpImplementId,_tmpName,_tmpStartLineNumber,_tmpSkipLine,_tmpOffsetFromLine,_tmpWidthBetweenLines,_tmpTramLineColor,_tmpIsFavorite)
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
   * The caller's query may select any columns; the converter matches them by name and fills
   * missing numeric ones with defaults.
   */
  public override fun runQuery(query: SimpleSQLiteQuery): TramLine {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, query, false, null)
    try {
      if (_cursor.moveToFirst()) {
        // Only the first row is converted; any further rows are skipped.
        return __entityCursorConverter_comLanvilinDatastoreModelTrackTramLine(_cursor)
      } else {
        // error throws IllegalStateException, so callers must be ready for a query that matches no
        // rows.
        error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.lanvilin.datastore.model.track.TramLine>.")
      }
    } finally {
      _cursor.close()
    }
  }

  /**
   * Reads column 0 of the first row as text; null comes back both for no rows and for a NULL
   * value, and callers cannot tell these apart.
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
   * Reads column 0 of the first row as an Int; an empty result returns 0, the same as a row whose
   * first column holds 0.
   */
  public override fun runQueryId(query: SimpleSQLiteQuery): Int {
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, query, false, null)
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

  // Columns absent from the result default to 0, except the non-null text columns, which fail
  private fun __entityCursorConverter_comLanvilinDatastoreModelTrackTramLine(cursor: Cursor):
      TramLine {
    // getColumnIndex returns -1 instead of throwing when a column is absent, which is what the -1
    // checks below test.
    val _cursorIndexOfId: Int = getColumnIndex(cursor, "id")
    val _cursorIndexOfUri: Int = getColumnIndex(cursor, "uri")
    val _cursorIndexOfOrgId: Int = getColumnIndex(cursor, "org_id")
    val _cursorIndexOfRouteId: Int = getColumnIndex(cursor, "route_id")
    val _cursorIndexOfImplementId: Int = getColumnIndex(cursor, "implement_id")
    val _cursorIndexOfName: Int = getColumnIndex(cursor, "name")
    val _cursorIndexOfStartLineNumber: Int = getColumnIndex(cursor, "start_line_number")
    val _cursorIndexOfSkipLine: Int = getColumnIndex(cursor, "skip_line")
    val _cursorIndexOfOffsetFromLine: Int = getColumnIndex(cursor, "offset_from_line")
    val _cursorIndexOfWidthBetweenLines: Int = getColumnIndex(cursor,
        "width_between_lines")
    val _cursorIndexOfTramLineColor: Int = getColumnIndex(cursor, "tram_line_color")
    val _cursorIndexOfIsFavorite: Int = getColumnIndex(cursor, "is_favorite")
    val _tmpId: Int
    if (_cursorIndexOfId == -1) {
      _tmpId = 0
    } else {
      _tmpId = cursor.getInt(_cursorIndexOfId)
    }
    val _tmpUri: String
    if (_cursorIndexOfUri == -1) {
      // For example a raw query that selects only id fails here, because uri is absent and no
      // default exists for it.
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
    val _tmpRouteId: Int
    if (_cursorIndexOfRouteId == -1) {
      _tmpRouteId = 0
    } else {
      _tmpRouteId = cursor.getInt(_cursorIndexOfRouteId)
    }
    val _tmpImplementId: Int
    if (_cursorIndexOfImplementId == -1) {
      _tmpImplementId = 0
    } else {
      _tmpImplementId = cursor.getInt(_cursorIndexOfImplementId)
    }
    val _tmpName: String
    if (_cursorIndexOfName == -1) {
      error("Missing value for a NON-NULL column 'name', found NULL value instead.")
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName)
    }
    val _tmpStartLineNumber: Int
    if (_cursorIndexOfStartLineNumber == -1) {
      _tmpStartLineNumber = 0
    } else {
      _tmpStartLineNumber = cursor.getInt(_cursorIndexOfStartLineNumber)
    }
    val _tmpSkipLine: Int
    if (_cursorIndexOfSkipLine == -1) {
      _tmpSkipLine = 0
    } else {
      _tmpSkipLine = cursor.getInt(_cursorIndexOfSkipLine)
    }
    val _tmpOffsetFromLine: Double
    if (_cursorIndexOfOffsetFromLine == -1) {
      _tmpOffsetFromLine = 0.0
    } else {
      _tmpOffsetFromLine = cursor.getDouble(_cursorIndexOfOffsetFromLine)
    }
    val _tmpWidthBetweenLines: Double
    if (_cursorIndexOfWidthBetweenLines == -1) {
      _tmpWidthBetweenLines = 0.0
    } else {
      _tmpWidthBetweenLines = cursor.getDouble(_cursorIndexOfWidthBetweenLines)
    }
    val _tmpTramLineColor: String
    if (_cursorIndexOfTramLineColor == -1) {
      error("Missing value for a NON-NULL column 'tram_line_color', found NULL value instead.")
    } else {
      _tmpTramLineColor = cursor.getString(_cursorIndexOfTramLineColor)
    }
    val _tmpIsFavorite: Int
    if (_cursorIndexOfIsFavorite == -1) {
      _tmpIsFavorite = 0
    } else {
      _tmpIsFavorite = cursor.getInt(_cursorIndexOfIsFavorite)
    }
    // Named arguments make the mapping explicit, so it does not depend on the constructor's
    // parameter order as the positional calls above do.
    return TramLine(
      id = _tmpId,
      uri = _tmpUri,
      orgId = _tmpOrgId,
      routeId = _tmpRouteId,
      implementId = _tmpImplementId,
      name = _tmpName,
      startLineNumber = _tmpStartLineNumber,
      skipLine = _tmpSkipLine,
      offsetFromLine = _tmpOffsetFromLine,
      widthBetweenLines = _tmpWidthBetweenLines,
      tramLineColor = _tmpTramLineColor,
      isFavorite = _tmpIsFavorite
    )
  }

  /**
   * The empty list means reading or writing TramLine needs no extra type converters.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList<Class<*>>()
  }
}
